package app.pictures;

import androidx.databinding.ObservableArrayList;
import androidx.lifecycle.ViewModel;

public final class PictureListViewModel extends ViewModel {
    public final ObservableArrayList pictures;

    // Next page number to request
    public int page;
    // True from a page request until its answer, so no second request for the same page goes out
    public boolean loading;

    public PictureListViewModel() {
        this.pictures = new ObservableArrayList();
        // Pages start at 1.
        this.page = 1;
    }
}
