/*
 * Holds the preview page's coordinator root with its bottom sheet and content bindings, exactly as
 * handed to the constructor; there is no inflate here.
 */
package bindings;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * View binding of fragment_image_preview: the root, the bottom sheet and the content.
 */
public final class PreviewBinding {
    public final CoordinatorLayout root;
    public final BottomSheetBinding sheet;
    public final PreviewContentBinding content;

    public PreviewBinding(CoordinatorLayout root, BottomSheetBinding sheet, PreviewContentBinding content) {
        this.root = root;
        this.sheet = sheet;
        this.content = content;
    }
}
