/* Stand-in for Google Mobile Ads' NativeAd (not served here): an ad with no content. */
package com.google.android.gms.ads.nativead;

public class NativeAd {
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}
