/* Stand-in for Google Mobile Ads' VideoOptions (not served here): built with setStartMuted and handed on. */
package com.google.android.gms.ads;

public class VideoOptions {
    public static class Builder {
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
