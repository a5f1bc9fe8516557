package app.makeup;

import android.view.View;

import com.evsario.virtualmakeoversprettymakeup.AppMain;
import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Keeps the home screen's native ad; once one arrives the loading spinner is hidden.
 */
public class NativeAdListener implements NativeAd.OnNativeAdLoadedListener {
    public final AppMain main;

    public NativeAdListener(AppMain main) {
        this.main = main;
    }

    @Override
    public void onNativeAdLoaded(NativeAd ad) {
        main.nativeAd = ad;
        main.progressLayout.setVisibility(View.GONE);
    }
}
