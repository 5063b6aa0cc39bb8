package viewer;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.List;

/**
 * Keeps each loaded native ad in the preview's list (kind 0).
 */
public final class NativeAdHolder implements NativeAd.OnNativeAdLoadedListener {
    public final List<NativeAd> nativeAds;
    public final int kind;

    public NativeAdHolder(List<NativeAd> nativeAds, int kind) {
        this.nativeAds = nativeAds;
        this.kind = kind;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        nativeAds.add(nativeAd);
    }
}
