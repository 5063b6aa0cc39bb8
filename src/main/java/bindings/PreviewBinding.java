package bindings;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import views.ContentBinding;

/**
 * View binding of fragment_image_preview: the root, the bottom sheet and the content; kind 24 is the
 * binding it was merged under.
 */
public final class PreviewBinding {
    public final CoordinatorLayout root;
    public final BottomSheetBinding sheet;
    public final ContentBinding content;
    public final int kind;

    public PreviewBinding(CoordinatorLayout root, BottomSheetBinding sheet, ContentBinding content, int kind) {
        this.root = root;
        this.sheet = sheet;
        this.content = content;
        this.kind = kind;
    }
}
