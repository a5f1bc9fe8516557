package beautymakeup.selfiecamera.beautycam.beautyplus.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evsario.virtualmakeoversprettymakeup.AppMain;

/**
 * Splash screen, the launcher's entry: adConfig holds the ad settings the other screens read; it opens the
 * home screen and closes.
 */
public class StartActivity extends Activity {
    public static AdConfig adConfig = new AdConfig();

    public static class AdConfig {
        public String getAdMobInter() {
            return "interstitial";
        }

        public String getAdMobNative() {
            return "native";
        }

        public String getAdMobBanner() {
            return "banner";
        }

        public String getMoreapps() {
            return "https://play.google.com/store/apps";
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, AppMain.class));
        finish();
    }
}
