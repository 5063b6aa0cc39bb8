package viewer;

import com.google.android.gms.ads.AdListener;

import info.pelrenor.qhdwallpaper.activities.preview.PreviewActivity;

/**
 * The preview's native-ad listener (kind 0); the loaded ads themselves reach NativeAdHolder.
 */
public final class NativeAdCallback extends AdListener {
    public final int kind;
    public final PreviewActivity activity;

    public NativeAdCallback(int kind, PreviewActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }
}
