/*
 * Opens the saved-photos gallery from the main screen and records pending action 2. On API 23 and
 * later, checkStoragePermissions takes over. Otherwise launch mode 2 is set, and the gallery
 * starts directly when offline or after a failed ad; if neither holds, the interstitial is shown
 * instead.
 */
package app.makeup;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.evsario.virtualmakeoversprettymakeup.AppMain;
import com.evsario.virtualmakeoversprettymakeup.GalleryPhotos;

public class VaultOpenClickListener implements View.OnClickListener {
    public final AppMain main;
    public VaultOpenClickListener(AppMain main) { this.main = main; }
    @Override public void onClick(View v) {
        main.pendingAction = 2;
        if (Build.VERSION.SDK_INT >= 23) {
            main.checkStoragePermissions();
        } else {
            main.launchMode = 2;
            if (main.isNetworkAvailable(main)) {
                if (main.adFailed) {
                    Intent i = new Intent(AppMain.instance, GalleryPhotos.class);
                    main.startActivity(i);
                    // The flag is cleared so the next online tap goes through the interstitial
                    // again.
                    main.adFailed = false;
                } else if (main.interstitialAd != null) {
                    main.interstitialAd.show(main);
                }
            } else {
                Intent i = new Intent(AppMain.instance, GalleryPhotos.class);
                main.startActivity(i);
            }
        }
    }
}
