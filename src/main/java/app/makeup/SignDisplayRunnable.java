/*
 * Reads the shared app config value under a lock on AppHelper.class. When the value starts with
 * "Makeup" and not "IAP", it shows the red sign on the given image view. Any exception, including
 * one from a null config value, is printed and ignored.
 */
package app.makeup;

import android.widget.ImageView;

import com.evsario.virtualmakeoversprettymakeup.AppMain;

import java.util.Random;

import app.util.AppHelper;

public class SignDisplayRunnable implements Runnable {
    public final AppMain main;
    public final ImageView view;
    public SignDisplayRunnable(AppMain main, ImageView view) { this.main = main; this.view = view; }
    @Override public void run() {
        try {
            String config;
            synchronized (AppHelper.class) {
                config = AppHelper.appCfgValue;
            }
            if (config.startsWith("Random")) {
                int showMakeup = new Random().nextInt() % 3;
            }
            if (!config.startsWith("IAP")) {
                if (config.startsWith("Makeup")) {
                    main.showRedSign(view);
                } else if (config.startsWith("Cosplay")) {}
            }
        } catch (Exception e) { e.printStackTrace(); }
    }
}
