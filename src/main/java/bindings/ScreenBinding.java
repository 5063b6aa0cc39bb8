package bindings;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.gms.internal.ads.bq;

/**
 * View binding of activity_edit: the root and its content_edit binding.
 */
public final class ScreenBinding {
    public final CoordinatorLayout root;
    public final bq content;

    public ScreenBinding(CoordinatorLayout root, bq content) {
        this.root = root;
        this.content = content;
    }
}
