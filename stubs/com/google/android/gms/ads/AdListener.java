// Stand-in for the ads SDK's AdListener: events of a banner or of an AdLoader (all empty by default).
package com.google.android.gms.ads;

/**
 * Only two of the SDK's AdListener callbacks exist here, so clicks, opens, closes and impressions
 * are never reported.
 */
public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdLoaded() {
    }
}
