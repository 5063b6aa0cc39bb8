package bindings;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import bindings.TenViewBinding;

/**
 * View binding of activity_edit: the root and its content_edit binding.
 */
public final class ScreenBinding {
    public final CoordinatorLayout root;
    public final TenViewBinding content;

    public ScreenBinding(CoordinatorLayout root, TenViewBinding content) {
        this.root = root;
        this.content = content;
    }
}
