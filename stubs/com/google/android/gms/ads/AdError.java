/* Stand-in for Google Mobile Ads' AdError (not served here): only the type is used. */
package com.google.android.gms.ads;

public class AdError {
}
