package liked;

import androidx.databinding.ObservableList;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Relays each change of the liked list to its grid. The grid's positions are rows of three, so every
 * change refreshes the whole grid.
 */
public final class LikedObserver extends ObservableList.OnListChangedCallback {
    public final RecyclerView recyclerView;
    public final RecyclerView.Adapter adapter;

    public LikedObserver(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;
    }

    public final void refresh() {
        recyclerView.getRecycledViewPool().clear();
        adapter.notifyDataSetChanged();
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
