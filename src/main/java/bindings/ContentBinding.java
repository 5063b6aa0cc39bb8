/*
 * Finds the list, loading view and empty view under a given content view by id and keeps them.
 */
package bindings;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import info.pelrenor.qhdwallpaper.R;

/**
 * View binding of content_images: the list of the category and liked screens, its loading view and
 * its empty view.
 */
public final class ContentBinding {
    public final RecyclerView recyclerView;
    public final LinearLayout loadingView;
    public final LinearLayout emptyView;

    public ContentBinding(RecyclerView recyclerView, LinearLayout loadingView, LinearLayout emptyView) {
        this.recyclerView = recyclerView;
        this.loadingView = loadingView;
        this.emptyView = emptyView;
    }

    /**
     * rvList and llProgressView are the same ids that FragmentImagesBinding and
     * SearchContentBinding look up. Each lookup gives null when its id is missing, and a view of
     * another type fails the cast.
     */
    public static ContentBinding bind(View view) {
        return new ContentBinding(ViewBindings.findChildViewById(view, R.id.rvList),
                ViewBindings.findChildViewById(view, R.id.llProgressView),
                ViewBindings.findChildViewById(view, R.id.llEmptyView));
    }
}
