package app.makeup;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.evsario.virtualmakeoversprettymakeup.AppMain;
import com.evsario.virtualmakeoversprettymakeup.DisplayPhotoActivity;

public class PhotoOpenClickListener implements View.OnClickListener {
    public final AppMain main;
    public PhotoOpenClickListener(AppMain main) { this.main = main; }
    @Override public void onClick(View v) {
        main.pendingAction = 1;
        // From API 23 on, checkStoragePermissions takes over. pendingAction 1 is recorded before that
        // branch.
        if (Build.VERSION.SDK_INT >= 23) {
            main.checkStoragePermissions();
        } else {
            main.launchMode = 1;
            if (main.isNetworkAvailable(main)) {
                // adFailed lets one open bypass the interstitial and is reset after use. The photo
                // screen is started with request code 12.
                if (main.adFailed) {
                    Intent i = new Intent(AppMain.instance, DisplayPhotoActivity.class);
                    main.startActivityForResult(i, AppMain.GALLERY_KITKAT_INTENT_CALLED);
                    main.adFailed = false;
                } else if(main.interstitialAd != null) {
                    main.interstitialAd.show(main);
                }
            } else {
                // Without a network the photo screen opens directly, with no ad.
                Intent i = new Intent(AppMain.instance, DisplayPhotoActivity.class);
                main.startActivityForResult(i, AppMain.GALLERY_KITKAT_INTENT_CALLED);
            }
        }
    }
}
