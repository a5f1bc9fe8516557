/*
 * Receives video lifecycle events from the ads video controller; at video end it runs only the
 * base class behaviour.
 */
package app.makeup;

import com.evsario.virtualmakeoversprettymakeup.AppMain;
import com.google.android.gms.ads.VideoController;

/**
 * Video lifecycle callback.
 */
public class MainVideoLifecycleCallback extends VideoController.VideoLifecycleCallbacks {
    /**
     * The AppMain argument is not stored.
     */
    public MainVideoLifecycleCallback(AppMain appMain){

    }

    @Override
    public void onVideoEnd() {
        super.onVideoEnd();
    }
}
