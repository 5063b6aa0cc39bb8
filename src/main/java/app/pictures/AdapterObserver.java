/*
 * Forwards every range event of an observable picture list to a recycler adapter as a full
 * refresh, after it empties the recycled view pool. The int given to the constructor decides how
 * the target is cast, so it must match the object passed in; a mismatch throws ClassCastException
 * on the first event. Range positions and counts are ignored, and onChanged does nothing.
 * PictureListFragment registers one with type 0 in onCreateView and removes it in onDestroyView.
 */
package app.pictures;

import androidx.databinding.ObservableList;

import preview.SheetCallback;

/**
 * Relays each change of the list to the adapter of the target's recycler view. Type 0
 * means the target is a PictureListFragment; any other type means a SheetCallback whose owner
 * holds the recycler and adapter.
 */
public final class AdapterObserver extends ObservableList.OnListChangedCallback {
    /**
     * Fixed at construction. Each of the four range callbacks switches on it, and every non-zero
     * value takes the same default branch.
     */
    public final int type;
    public final Object target;

    public AdapterObserver(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    /**
     * Left empty, so a whole-list change reported without a range reaches neither adapter; only
     * the four range callbacks refresh.
     */
    @Override
    public final void onChanged(ObservableList sender) {
    }

    @Override
    public final void onItemRangeChanged(ObservableList sender, int positionStart, int itemCount) {
        // Every branch clears the recycled view pool before refreshing the adapter: the pair counts
        // pictures, while the adapter's positions are rows of three.
        int i3 = this.type;
        Object obj = this.target;
        switch (i3) {
            case 0:
                // The fragment's fields are read when the event arrives, so they must still be
                // set. The fragment removes this observer in onDestroyView before it nulls the
                // adapter.
                PictureListFragment pictureListFragment = (PictureListFragment) obj;
                pictureListFragment.recyclerView.getRecycledViewPool().clear();
                pictureListFragment.adapter.notifyDataSetChanged();
                return;
            default:
                // Any non-zero type lands here, and the sheet callback's fragment must already
                // have its suggestions list and adapter set, or this throws NullPointerException.
                SheetCallback sheetCallback = (SheetCallback) obj;
                sheetCallback.fragment.suggestionsList.getRecycledViewPool().clear();
                sheetCallback.fragment.suggestionsAdapter.notifyDataSetChanged();
                return;
        }
    }

    @Override
    public final void onItemRangeInserted(ObservableList sender, int positionStart, int itemCount) {
        int i3 = this.type;
        Object obj = this.target;
        switch (i3) {
            case 0:
                PictureListFragment pictureListFragment = (PictureListFragment) obj;
                pictureListFragment.recyclerView.getRecycledViewPool().clear();
                pictureListFragment.adapter.notifyDataSetChanged();
                return;
            default:
                SheetCallback sheetCallback = (SheetCallback) obj;
                sheetCallback.fragment.suggestionsList.getRecycledViewPool().clear();
                sheetCallback.fragment.suggestionsAdapter.notifyDataSetChanged();
                return;
        }
    }

    @Override
    public final void onItemRangeMoved(ObservableList sender, int fromPosition, int toPosition, int itemCount) {
        int i3 = this.type;
        Object obj = this.target;
        switch (i3) {
            case 0:
                PictureListFragment pictureListFragment = (PictureListFragment) obj;
                pictureListFragment.recyclerView.getRecycledViewPool().clear();
                pictureListFragment.adapter.notifyDataSetChanged();
                return;
            default:
                SheetCallback sheetCallback = (SheetCallback) obj;
                sheetCallback.fragment.suggestionsList.getRecycledViewPool().clear();
                sheetCallback.fragment.suggestionsAdapter.notifyDataSetChanged();
                return;
        }
    }

    @Override
    public final void onItemRangeRemoved(ObservableList sender, int positionStart, int itemCount) {
        int i3 = this.type;
        Object obj = this.target;
        switch (i3) {
            case 0:
                PictureListFragment pictureListFragment = (PictureListFragment) obj;
                pictureListFragment.recyclerView.getRecycledViewPool().clear();
                pictureListFragment.adapter.notifyDataSetChanged();
                return;
            default:
                SheetCallback sheetCallback = (SheetCallback) obj;
                sheetCallback.fragment.suggestionsList.getRecycledViewPool().clear();
                sheetCallback.fragment.suggestionsAdapter.notifyDataSetChanged();
                return;
        }
    }
}
