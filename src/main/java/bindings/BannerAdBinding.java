/*
 * Holds the editor's two banner frames, the outer root and the inner container, exactly as passed
 * in.
 */
package bindings;

import android.widget.FrameLayout;

/**
 * View binding of the editor's banner container (banner_ad).
 */
public final class BannerAdBinding {
    public final FrameLayout rootLayout;
    public final FrameLayout container;

    public BannerAdBinding(FrameLayout rootLayout, FrameLayout container) {
        this.rootLayout = rootLayout;
        this.container = container;
    }
}
