/*
 * Inflates the search layout with no parent and collects its toolbar, title, search content and ad
 * container into one object. Unlike the preview binding, no child is checked for null here.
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
 * View binding of activity_search.
 */
public final class ActivitySearchBinding {
    /**
     * The inflated top view, cast to CoordinatorLayout; getRoot returns this same object.
     */
    public final CoordinatorLayout root;
    public final Toolbar toolbar;
    public final TextView title;
    public final SearchContentBinding content;
    public final AdContainerBinding adContainer;

    public ActivitySearchBinding(CoordinatorLayout root, Toolbar toolbar, TextView title, SearchContentBinding content,
            AdContainerBinding adContainer) {
        this.root = root;
        this.toolbar = toolbar;
        this.title = title;
        this.content = content;
        this.adContainer = adContainer;
    }

    public CoordinatorLayout getRoot() {
        return root;
    }

    public static ActivitySearchBinding inflate(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.activity_search, null, false);
        // Each lookup yields null when its id is absent. Toolbar and title keep that null, and
        // AdContainerBinding stores it as its container. A view of another type at one of these
        // ids fails a cast when this runs.
        return new ActivitySearchBinding((CoordinatorLayout) view, ViewBindings.findChildViewById(view, R.id.toolbar),
                ViewBindings.findChildViewById(view, R.id.toolbar_title),
                SearchContentBinding.bind(ViewBindings.findChildViewById(view, R.id.content)),
                AdContainerBinding.bind(ViewBindings.findChildViewById(view, R.id.adContainer)));
    }
}
