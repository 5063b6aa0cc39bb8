package views;

import android.widget.FrameLayout;

/**
 * View binding of the editor's banner container (banner_ad); kind 28 is the binding it was merged
 * under.
 */
public final class LayoutBinding {
    public final FrameLayout rootLayout;
    public final int kind;
    public final FrameLayout container;

    public LayoutBinding(FrameLayout rootLayout, int kind, FrameLayout container) {
        this.rootLayout = rootLayout;
        this.kind = kind;
        this.container = container;
    }
}
