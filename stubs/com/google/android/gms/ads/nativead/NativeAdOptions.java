// Stand-in for the ads SDK's NativeAdOptions and its Builder (the placeholder ads have no video).
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.VideoOptions;

public final class NativeAdOptions {
    private NativeAdOptions() {
    }

    public static final class Builder {
        /** The placeholder ads have no video, so the options change nothing. */
        public Builder setVideoOptions(VideoOptions videoOptions) {
            return this;
        }

        public NativeAdOptions build() {
            // Holds no settings, unlike the SDK's options.
            return new NativeAdOptions();
        }
    }
}
