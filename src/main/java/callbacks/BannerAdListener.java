/*
 * Shows or hides a banner's container according to the load outcome: VISIBLE when the banner
 * loads, GONE when it fails. Host and kind are stored, but no method shown here reads them.
 */
package callbacks;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * The banner listener of every screen with a banner (kinds 2 editor, 3 main, 4 category, 5 liked,
 * 6 preview and premium preview, 7 search, 8 auto wallpaper): the banner's container shows when the
 * banner loads and hides when it fails.
 */
public final class BannerAdListener extends AdListener {
    public final Object host;
    public final int kind;
    public final FrameLayout container;

    public BannerAdListener(Object host, int kind, FrameLayout container) {
        this.host = host;
        this.kind = kind;
        this.container = container;
    }

    @Override
    public final void onAdLoaded() {
        container.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        // GONE rather than INVISIBLE, so the empty container takes no room in the layout.
        container.setVisibility(View.GONE);
    }
}
