/*
 * Looks up the row's two views once, when the holder is made, so binding code can set them without
 * repeated findViewById; an id missing from the layout leaves its field null.
 */
package viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import info.pelrenor.qhdwallpaper.R;

/**
 * A row of the categories tab (item_category): thumbnail and name.
 */
public final class CategoryViewHolder extends RecyclerView.ViewHolder {
    public final ImageView thumbnail;
    public final TextView title;

    public CategoryViewHolder(View view) {
        super(view);
        this.thumbnail = view.findViewById(R.id.thumbnail);
        this.title = view.findViewById(R.id.title);
    }
}
