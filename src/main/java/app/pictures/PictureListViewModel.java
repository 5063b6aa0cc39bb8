package app.pictures;

import androidx.databinding.d_2;
import androidx.lifecycle.ViewModel;

public final class PictureListViewModel extends ViewModel {
    public final d_2 pictures;

    // Next page number to request
    public int page;

    public PictureListViewModel() {
        this.pictures = new d_2();
        // Pages start at 1.
        this.page = 1;
    }
}
