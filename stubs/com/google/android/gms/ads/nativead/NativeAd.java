/* Stand-in for Google Mobile Ads' NativeAd (not served here): an ad with no content; destroy does nothing. */
package com.google.android.gms.ads.nativead;

public class NativeAd {
    public void destroy() {
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}
