package categories;

import androidx.lifecycle.ViewModel;

import java.util.ArrayList;

public final class CategoriesViewModel extends ViewModel {

    public final ArrayList categories = new ArrayList();
    /**
     * Numbering starts at 1 and advances only after a non-empty response.
     */
    public int page = 1;
    /**
     * True from a page request until its answer, so no second request for the same page goes out.
     */
    public boolean loading;

}
