package bindings;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.gms.internal.ads.xv;

import views.ContentBinding;

/**
 * View binding of fragment_image_preview: the root, the bottom sheet and the content.
 */
public final class PreviewBinding {
    public final CoordinatorLayout root;
    public final xv sheet;
    public final ContentBinding content;

    public PreviewBinding(CoordinatorLayout root, xv sheet, ContentBinding content) {
        this.root = root;
        this.sheet = sheet;
        this.content = content;
    }
}
