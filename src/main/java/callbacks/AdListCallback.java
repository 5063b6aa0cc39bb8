/*
 * Appends every native ad the loader delivers to the list it was given, so whoever holds that list
 * decides when each ad is shown.
 */
package callbacks;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.List;

/**
 * Keeps each loaded native ad in a list until it is shown (kind 0: the preview, kind 1: the picture
 * grids).
 */
public final class AdListCallback implements NativeAd.OnNativeAdLoadedListener {
    /**
     * The caller's list is stored by reference, so ads added here appear in the caller's list.
     */
    public final List ads;
    public final int kind;

    public AdListCallback(List ads, int kind) {
        this.ads = ads;
        this.kind = kind;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        ads.add(nativeAd);
    }
}
