/*
 * Logs a failed native-ad load to the debug log under the tag "AdEventListener". Every other ad
 * event keeps the AdListener defaults, and kind and owner are only stored.
 */
package callbacks;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * Events of a native-ad load (kind 0: the preview, kind 1: the picture grids); a failed load only
 * leaves its page or row without an ad.
 */
public final class AdEventListener extends AdListener {
    public final int kind;
    public final Object owner;

    public AdEventListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        // The error's string form is logged and nothing is retried.
        Log.d("AdEventListener", "native ad failed to load: " + error);
    }
}
