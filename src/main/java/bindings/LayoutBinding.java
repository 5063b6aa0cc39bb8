package bindings;

import android.widget.FrameLayout;

/**
 * View binding of the editor's banner container (banner_ad).
 */
public final class LayoutBinding {
    public final FrameLayout rootLayout;
    public final FrameLayout container;

    public LayoutBinding(FrameLayout rootLayout, FrameLayout container) {
        this.rootLayout = rootLayout;
        this.container = container;
    }
}
