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
        main.selectedOption = 1;
        // From API 23 on, checkPermissions takes over. selectedOption 1 is recorded before that
        // branch.
        if (Build.VERSION.SDK_INT >= 23) {
            main.checkPermissions();
        } else {
            main.nextScreen = 1;
            if (main.isNetworkAvailable(main)) {
                // skipAd lets one open bypass the interstitial and is reset after use. The photo
                // screen is started with request code 12.
                if (main.skipAd) {
                    Intent i = new Intent(AppMain.instance, DisplayPhotoActivity.class);
                    main.startActivityForResult(i, 12);
                    main.skipAd = false;
                } else if(main.interstitialAd != null) {
                    main.interstitialAd.show(main);
                }
            } else {
                // Without a network the photo screen opens directly, with no ad.
                Intent i = new Intent(AppMain.instance, DisplayPhotoActivity.class);
                main.startActivityForResult(i, 12);
            }
        }
    }
}
