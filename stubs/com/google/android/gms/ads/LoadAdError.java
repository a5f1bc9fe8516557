/* Stand-in for Google Mobile Ads' LoadAdError (not served here): only the type is used. */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
