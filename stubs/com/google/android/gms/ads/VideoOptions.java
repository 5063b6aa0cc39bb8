// Stand-in for the ads SDK's VideoOptions and its Builder (the placeholder ads have no video).
package com.google.android.gms.ads;

public final class VideoOptions {
    private VideoOptions() {
    }

    public static final class Builder {
        /** The placeholder ads have no video, so muting changes nothing. */
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
