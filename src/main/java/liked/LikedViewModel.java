/*
 * Holds the liked pictures as an observable list in a ViewModel, so list observers can follow its
 * changes.
 */
package liked;

import androidx.databinding.ObservableArrayList;
import androidx.lifecycle.ViewModel;

/**
 * The liked pictures shown by the liked screen.
 */
public final class LikedViewModel extends ViewModel {
    public final ObservableArrayList items = new ObservableArrayList();
}
