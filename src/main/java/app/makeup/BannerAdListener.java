/*
 * Swaps a loaded banner ad into place: the photo screen's shimmer placeholder is hidden and the
 * given frame is cleared so the ad view becomes its only child.
 */
package app.makeup;

import android.view.View;
import android.widget.FrameLayout;

import com.evsario.virtualmakeoversprettymakeup.DisplayPhotoActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

public class BannerAdListener extends AdListener {
    public final DisplayPhotoActivity activity;
    public final FrameLayout layout;
    public final AdView adView;
    public BannerAdListener(DisplayPhotoActivity a, FrameLayout l, AdView v) { activity = a; layout = l; adView = v; }
    @Override public void onAdLoaded() {
        super.onAdLoaded();
        activity.shimmerLayout.setVisibility(View.GONE);
        // With a null frame, only the shimmer is hidden and the ad view is never attached.
        if(layout != null) {
            layout.removeAllViews();
            layout.addView(adView);
        }
    }
}
