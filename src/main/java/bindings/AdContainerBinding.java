/*
 * Wraps the view it is given as the banner frame. bind only casts, so a null view gives a null
 * container and a view that is not a FrameLayout throws ClassCastException.
 */
package bindings;

import android.view.View;
import android.widget.FrameLayout;

/**
 * View binding of ad_container: the frame that holds a banner.
 */
public final class AdContainerBinding {
    public final FrameLayout container;

    public AdContainerBinding(FrameLayout container) {
        this.container = container;
    }

    public static AdContainerBinding bind(View view) {
        return new AdContainerBinding((FrameLayout) view);
    }
}
