/* Stand-in for Google Mobile Ads' VideoController (not served here): only its VideoLifecycleCallbacks base class is used. */
package com.google.android.gms.ads;

public class VideoController {
    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
