package analytics.core;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.j4_2;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import info.pelrenor.qhdwallpaper.R;

/**
 * View binding of activity_preview: the root and its included content.
 */
public final class ActivityPreviewBinding {
    public final CoordinatorLayout root;
    public final j4_2 content;

    public ActivityPreviewBinding(CoordinatorLayout root, j4_2 content) {
        this.root = root;
        this.content = content;
    }

    public static ActivityPreviewBinding inflate(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.activity_preview, null, false);
        View content = ViewBindings.findChildViewById(root, R.id.content);
        if (content == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.content)));
        }
        return new ActivityPreviewBinding((CoordinatorLayout) root, j4_2.a(content));
    }
}
