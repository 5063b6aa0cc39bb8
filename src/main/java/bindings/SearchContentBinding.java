/*
 * Finds the search screen's results list, loading container, search frame, input field and loading
 * indicator under a given view by id.
 */
package bindings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import info.pelrenor.qhdwallpaper.R;
import info.pelrenor.qhdwallpaper.widget.DelayAutoCompleteTextView;

/**
 * View binding of content_search: the search field with its indicator, the results and their loading
 * view.
 */
public final class SearchContentBinding {
    public final RecyclerView list;
    public final LinearLayout loadingContainer;
    /**
     * Typed as plain View, so any view type at flSearchView is accepted.
     */
    public final View searchContainer;
    /**
     * If etSearch holds a view of another type, bind fails with ClassCastException when this is
     * assigned.
     */
    public final DelayAutoCompleteTextView searchInput;
    public final ProgressBar searchLoadingIndicator;

    public SearchContentBinding(RecyclerView list, LinearLayout loadingContainer, View searchContainer,
            DelayAutoCompleteTextView searchInput, ProgressBar searchLoadingIndicator) {
        this.list = list;
        this.loadingContainer = loadingContainer;
        this.searchContainer = searchContainer;
        this.searchInput = searchInput;
        this.searchLoadingIndicator = searchLoadingIndicator;
    }

    public static SearchContentBinding bind(View view) {
        // rvList and llProgressView are the ids the other list bindings use too. A missing id
        // leaves its field null.
        return new SearchContentBinding(ViewBindings.findChildViewById(view, R.id.rvList),
                ViewBindings.findChildViewById(view, R.id.llProgressView),
                ViewBindings.findChildViewById(view, R.id.flSearchView),
                ViewBindings.findChildViewById(view, R.id.etSearch),
                ViewBindings.findChildViewById(view, R.id.pbLoading));
    }
}
