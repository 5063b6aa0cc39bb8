package app.pictures;

import androidx.databinding.e_2;

import preview.SheetCallback;

/**
 * Relays each callback's two int arguments to the adapter of the target's recycler view. Type 0
 * means the target is a PictureListFragment; any other type means a SheetCallback whose owner
 * holds the recycler and adapter.
 */
public final class AdapterObserver extends e_2 {
    public final int type;
    public final Object target;

    public AdapterObserver(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    /**
     * Does nothing, so this event never reaches the adapter.
     */
    @Override
    public final void a() {
    }

    @Override
    public final void b(int i, int i2) {
        // Every branch calls a() on the recycled view pool before passing the pair on to the
        // adapter.
        int i3 = this.type;
        Object obj = this.target;
        switch (i3) {
            case 0:
                PictureListFragment pictureListFragment = (PictureListFragment) obj;
                pictureListFragment.recyclerView.getRecycledViewPool().a();
                pictureListFragment.adapter.a.d(i, i2);
                return;
            // Every type other than 0 lands here, so the target must then be a SheetCallback or
            // the cast throws.
            default:
                SheetCallback sheetCallback = (SheetCallback) obj;
                sheetCallback.owner.recyclerView.getRecycledViewPool().a();
                sheetCallback.owner.adapter.a.d(i, i2);
                return;
        }
    }

    @Override
    public final void c(int i, int i2) {
        int i3 = this.type;
        Object obj = this.target;
        switch (i3) {
            case 0:
                PictureListFragment pictureListFragment = (PictureListFragment) obj;
                pictureListFragment.recyclerView.getRecycledViewPool().a();
                pictureListFragment.adapter.a.e(i, i2);
                return;
            default:
                SheetCallback sheetCallback = (SheetCallback) obj;
                sheetCallback.owner.recyclerView.getRecycledViewPool().a();
                sheetCallback.owner.adapter.a.e(i, i2);
                return;
        }
    }

    @Override
    public final void d(int i, int i2) {
        int i3 = this.type;
        Object obj = this.target;
        switch (i3) {
            case 0:
                PictureListFragment pictureListFragment = (PictureListFragment) obj;
                pictureListFragment.recyclerView.getRecycledViewPool().a();
                pictureListFragment.adapter.a.c(i, i2);
                return;
            default:
                SheetCallback sheetCallback = (SheetCallback) obj;
                sheetCallback.owner.recyclerView.getRecycledViewPool().a();
                sheetCallback.owner.adapter.a.c(i, i2);
                return;
        }
    }

    @Override
    public final void e(int i, int i2) {
        int i3 = this.type;
        Object obj = this.target;
        switch (i3) {
            case 0:
                PictureListFragment pictureListFragment = (PictureListFragment) obj;
                pictureListFragment.recyclerView.getRecycledViewPool().a();
                pictureListFragment.adapter.a.f(i, i2);
                return;
            default:
                SheetCallback sheetCallback = (SheetCallback) obj;
                sheetCallback.owner.recyclerView.getRecycledViewPool().a();
                sheetCallback.owner.adapter.a.f(i, i2);
                return;
        }
    }
}
