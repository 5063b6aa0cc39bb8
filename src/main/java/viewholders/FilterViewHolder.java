/*
 * Caches the filter item's Fresco image view and selection mark when the holder is made; the
 * editor's adapter toggles the mark's visibility to show which filter is applied.
 */
package viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import info.pelrenor.qhdwallpaper.R;

/**
 * One filter thumbnail of the editor's strip (item_filter_picture) with its selection mark.
 */
public final class FilterViewHolder extends RecyclerView.ViewHolder {
    public final SimpleDraweeView image;
    public final View selectedMark;

    public FilterViewHolder(View itemView) {
        super(itemView);
        image = itemView.findViewById(R.id.iv_filter);
        selectedMark = itemView.findViewById(R.id.v_selected_mark);
    }
}
