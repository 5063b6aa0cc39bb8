/*
 * Inflates activity_images with no parent, then builds nested bindings for its content and ad
 * container from the child views it finds by id, next to the toolbar and title.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import info.pelrenor.qhdwallpaper.R;

/**
 * View binding of activity_images, the layout of the category and liked screens.
 */
public final class CategoryBinding {
    /**
     * Top view of the inflated layout; the cast assumes it is a CoordinatorLayout.
     */
    public final CoordinatorLayout root;
    public final Toolbar toolbar;
    public final TextView titleView;
    public final ContentBinding content;
    public final AdContainerBinding adContainer;

    public CategoryBinding(CoordinatorLayout root, Toolbar toolbar, TextView titleView, ContentBinding content,
            AdContainerBinding adContainer) {
        this.root = root;
        this.toolbar = toolbar;
        this.titleView = titleView;
        this.content = content;
        this.adContainer = adContainer;
    }

    public static CategoryBinding inflate(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.activity_images, null, false);
        // Uses the same toolbar, title, content and ad container ids as ActivitySearchBinding. A
        // missing id leaves null in the matching field or passes null into the nested bind.
        return new CategoryBinding((CoordinatorLayout) view, ViewBindings.findChildViewById(view, R.id.toolbar),
                ViewBindings.findChildViewById(view, R.id.toolbar_title),
                ContentBinding.bind(ViewBindings.findChildViewById(view, R.id.content)),
                AdContainerBinding.bind(ViewBindings.findChildViewById(view, R.id.adContainer)));
    }
}
