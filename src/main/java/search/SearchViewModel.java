/*
 * Keeps the search results and the paging position in a ViewModel; the list is observable, so
 * views bound to it see each change.
 */
package search;

import androidx.databinding.ObservableArrayList;
import androidx.lifecycle.ViewModel;

/**
 * The search results and the next page to ask for (from 1).
 */
public final class SearchViewModel extends ViewModel {
    public final ObservableArrayList results = new ObservableArrayList();
    public int page = 1;
}
