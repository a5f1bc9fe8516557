/* Stand-in for Google Mobile Ads' AdListener (not served here): the callbacks the project overrides. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
