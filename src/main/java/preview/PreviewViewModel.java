/*
 * A ViewModel that keeps one preview page's category id across configuration changes.
 */
package preview;

import androidx.lifecycle.ViewModel;

/**
 * State of one preview page, kept per picture id: the category its details are asked under.
 */
public class PreviewViewModel extends ViewModel {
    public int categoryId;
}
