/*
 * Starts a new search when a tag is picked from the suggestion dropdown. The Tag's text becomes
 * the query, and the same reset steps follow as for the keyboard's Search action.
 */
package search;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import info.pelrenor.qhdwallpaper.activities.search.SearchActivity;
import info.pelrenor.qhdwallpaper.models.Tag;

/**
 * A picked tag suggestion: its pictures replace the results, from page 1.
 */
public final class SearchItemClickListener implements AdapterView.OnItemClickListener {
    public final SearchActivity activity;

    public SearchItemClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is cast to Tag, so the dropdown's adapter must hold Tag objects.
        activity.query = ((Tag) parent.getItemAtPosition(position)).getTag();
        // The grid hands the query to the preview as its id.
        activity.resultsAdapter.itemId = activity.query;
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(activity.searchInput.getWindowToken(), 0);
        // The list is emptied and the page set to 1 before the request, so results build up from
        // the first page.
        activity.viewModel.results.clear();
        activity.viewModel.page = 1;
        activity.requestSearchPage();
    }
}
