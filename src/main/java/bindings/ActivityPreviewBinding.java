/*
 * Inflates the preview layout with no parent and wraps it, together with its included content, in
 * one object.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import info.pelrenor.qhdwallpaper.R;

/**
 * View binding of activity_preview: the root and its included content.
 */
public final class ActivityPreviewBinding {
    public final CoordinatorLayout root;
    public final PagerContentBinding content;

    public ActivityPreviewBinding(CoordinatorLayout root, PagerContentBinding content) {
        this.root = root;
        this.content = content;
    }

    public static ActivityPreviewBinding inflate(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.activity_preview, null, false);
        // The content child is required: without it this throws NullPointerException naming the
        // id, rather than returning a binding with a null content.
        View content = ViewBindings.findChildViewById(root, R.id.content);
        if (content == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.content)));
        }
        // The cast assumes the layout's top view is a CoordinatorLayout.
        return new ActivityPreviewBinding((CoordinatorLayout) root, PagerContentBinding.bind(content));
    }
}
