package callbacks;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;

/**
 * Keeps each loaded native ad in a list until a row shows it (kind 1: the picture grids).
 */
public final class AdListCallback implements NativeAd.OnNativeAdLoadedListener {
    public final ArrayList ads;
    public final int kind;

    public AdListCallback(ArrayList ads, int kind) {
        this.ads = ads;
        this.kind = kind;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        ads.add(nativeAd);
    }
}
