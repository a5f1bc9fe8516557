package app.makeup;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import beautymakeup.selfiecamera.beautycam.beautyplus.activity.MyVaultActivity;

import com.evsario.virtualmakeoversprettymakeup.AppMain;

public class VaultOpenClickListener implements View.OnClickListener {
    public final AppMain main;
    public VaultOpenClickListener(AppMain main) { this.main = main; }
    @Override public void onClick(View v) {
        // Mirrors the photo button with option and screen 2. The vault is opened with
        // startActivity, so no result comes back.
        main.selectedOption = 2;
        if (Build.VERSION.SDK_INT >= 23) {
            main.checkPermissions();
        } else {
            main.nextScreen = 2;
            if (main.isNetworkAvailable(main)) {
                if (main.skipAd) {
                    Intent i = new Intent(AppMain.instance, MyVaultActivity.class);
                    main.startActivity(i);
                    main.skipAd = false;
                } else if (main.interstitialAd != null) {
                    main.interstitialAd.show(main);
                }
            } else {
                Intent i = new Intent(AppMain.instance, MyVaultActivity.class);
                main.startActivity(i);
            }
        }
    }
}
