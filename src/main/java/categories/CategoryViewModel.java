/*
 * Keeps the category screen's list and paging state in a ViewModel, so they survive configuration
 * changes.
 */
package categories;

import androidx.databinding.ObservableArrayList;
import androidx.lifecycle.ViewModel;

/**
 * The pictures of the category screen and the next page to ask for (from 1).
 */
public final class CategoryViewModel extends ViewModel {
    /**
     * Observable, so a registered list callback can refresh the grid on every change.
     */
    public final ObservableArrayList items = new ObservableArrayList();
    public int page = 1;
    /** True from a page request until its answer, so no second request for the same page goes out. */
    public boolean loading;
}
