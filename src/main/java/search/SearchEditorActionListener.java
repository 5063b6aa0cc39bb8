/*
 * Handles the search field's IME action. Only the Search action is consumed; it starts a fresh
 * query by resetting the shared SearchViewModel and asking SearchActivity for the first page.
 */
package search;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import info.pelrenor.qhdwallpaper.activities.search.SearchActivity;

/**
 * The keyboard's Search: the typed text's pictures replace the results, from page 1.
 */
public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final SearchActivity activity;

    public SearchEditorActionListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            // Returning false passes every other action on to the default handling.
            return false;
        }
        activity.query = view.getText().toString();
        // The grid hands the query to the preview as its id.
        activity.resultsAdapter.itemId = activity.query;
        // The suggestion dropdown and the keyboard are closed before loading, so the results grid
        // is left in view.
        activity.searchInput.dismissDropDown();
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(view.getWindowToken(), 0);
        // The list is cleared and the page reset together, so old results never mix with the new
        // query's first page.
        activity.viewModel.results.clear();
        activity.viewModel.page = 1;
        activity.requestSearchPage();
        return true;
    }
}
