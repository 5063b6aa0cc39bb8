/*
 * Listens to an observable picture list and answers every kind of change the same way, with a full
 * refresh of the grid. Owner and kind are only stored. The RecyclerView must already have its
 * adapter, because refresh calls it.
 */
package categories;

import androidx.databinding.ObservableList;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Relays each change of a screen's picture list to its grid (kinds: 0 the category screen, 1 the
 * search screen, 2 the liked screen). The grid's positions are rows of three, so every change
 * refreshes the whole grid.
 */
public final class PictureListObserver extends ObservableList.OnListChangedCallback {
    public final Object owner;
    public final RecyclerView recyclerView;
    public final int kind;

    public PictureListObserver(Object owner, RecyclerView recyclerView, int kind) {
        this.owner = owner;
        this.recyclerView = recyclerView;
        this.kind = kind;
    }

    public final void refresh() {
        // Dropping the pooled holders makes the grid create fresh row views instead of reusing old
        // ones.
        recyclerView.getRecycledViewPool().clear();
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public final void onChanged(ObservableList sender) {
        refresh();
    }

    @Override
    public final void onItemRangeChanged(ObservableList sender, int start, int count) {
        refresh();
    }

    @Override
    public final void onItemRangeInserted(ObservableList sender, int start, int count) {
        // A ranged notify would need list indices turned into row indices, so even an insert
        // redraws the whole grid.
        refresh();
    }

    @Override
    public final void onItemRangeMoved(ObservableList sender, int from, int to, int count) {
        refresh();
    }

    @Override
    public final void onItemRangeRemoved(ObservableList sender, int start, int count) {
        refresh();
    }
}
