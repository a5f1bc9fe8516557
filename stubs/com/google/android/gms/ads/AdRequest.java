/* Stand-in for Google Mobile Ads' AdRequest (Play services ads are not served here): built, handed on, nothing requested. */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
