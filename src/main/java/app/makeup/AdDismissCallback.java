package app.makeup;

import android.content.Intent;

import com.evsario.virtualmakeoversprettymakeup.AppMain;
import com.evsario.virtualmakeoversprettymakeup.DisplayPhotoActivity;
import com.evsario.virtualmakeoversprettymakeup.GalleryPhotos;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/** Navigates to the destination screen after a full-screen ad is dismissed. */
public class AdDismissCallback extends FullScreenContentCallback {
    public final AppMain.InterstitialLoadCallback adOwner;

    public AdDismissCallback(AppMain.InterstitialLoadCallback adOwner) {
        this.adOwner = adOwner;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        AppMain host = adOwner.appMain;
        // launchMode 1 opens DisplayPhotoActivity for a result with request code 12, and 2 opens
        // the vault. Any other value stays on the current screen.
        if (host.launchMode == 1) {
            host.startActivityForResult(new Intent(AppMain.instance, DisplayPhotoActivity.class), AppMain.GALLERY_KITKAT_INTENT_CALLED);
        } else if (host.launchMode == 2) {
            Intent i = new Intent(AppMain.instance, GalleryPhotos.class);
            adOwner.appMain.startActivity(i);
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError error) {
        // Clears the stored ad and goes on to the next screen, as dismissal does.
        adOwner.appMain.interstitialAd = null;
        onAdDismissedFullScreenContent();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        adOwner.appMain.loadInterstitialAd();
    }
}
