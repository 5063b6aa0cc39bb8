/*
 * Adds an owner and a kind to the shared picture-grid adapter, so requests for the next page reach
 * the screen that owns the list. The list, the context and the list type are handed to the base
 * class unchanged.
 */
package common;

import android.content.Context;

import androidx.databinding.ObservableArrayList;

import app.model.ListType;
import app.wallpaper.adapters.PictureGridAdapter;

/**
 * The picture grid of one screen. The kind tells which owner asks for the next page: 0 the category
 * screen, 1 the liked screen (no paging), 2 the search screen, 3 a picture list tab.
 */
public final class PictureAdapter extends PictureGridAdapter {
    public final Object owner;
    public final int kind;

    public PictureAdapter(Object owner, Context context, ObservableArrayList pictures, ListType type, int kind) {
        super(context, pictures, type);
        this.owner = owner;
        this.kind = kind;
    }

    /**
     * The id goes to the preview with the list type, so the preview can go on paging the same list.
     */
    public PictureAdapter(Object owner, Context context, ObservableArrayList pictures, ListType type, String itemId, int kind) {
        this(owner, context, pictures, type, kind);
        // Set after the other constructor has run; itemId is a field of the base adapter.
        this.itemId = itemId;
    }
}
