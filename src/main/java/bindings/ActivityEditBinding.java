/*
 * Pairs the editor's coordinator root with its content binding, whose ten slots follow the editor
 * order given on TenViewBinding.
 */
package bindings;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * View binding of activity_edit: the root and its content_edit binding.
 */
public final class ActivityEditBinding {
    public final CoordinatorLayout root;
    public final TenViewBinding content;

    public ActivityEditBinding(CoordinatorLayout root, TenViewBinding content) {
        this.root = root;
        this.content = content;
    }
}
