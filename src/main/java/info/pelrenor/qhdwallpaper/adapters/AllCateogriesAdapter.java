/*
 * Binds a paged list of wallpaper categories, where each row shows one or two CategoryInfo entries
 * taken from a CategoryViewHandler. getView builds every row from a freshly inflated layout and
 * loads thumbnails with Picasso from a fixed base URL. Each tile opens CategoryActivity when
 * tapped. When the last row is bound, getView calls the abstract load, and the adapter redraws
 * only when a new list arrives through setData.
 */
package info.pelrenor.qhdwallpaper.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import info.pelrenor.qhdwallpaper.R;
import info.pelrenor.qhdwallpaper.activities.CategoryActivity;
import info.pelrenor.qhdwallpaper.controller.AppController;
import info.pelrenor.qhdwallpaper.jacksonmodel.category.CategoryInfo;
import info.pelrenor.qhdwallpaper.model.support.CategoryViewHandler;
import info.pelrenor.qhdwallpaper.ui.SquareImageView;

import java.util.ArrayList;

/**
 * Subclasses must implement load; the adapter itself never fetches data and only shows the list
 * that setData last supplied.
 */
public abstract class AllCateogriesAdapter extends BaseAdapter {
    /**
     * Package-visible and swapped by reference in setData; getCount and getItem read it directly.
     */
    ArrayList<CategoryViewHandler> data = new ArrayList<>();
    private Context context;

    public AllCateogriesAdapter(Context context) {
        this.context = context;

    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        // The recycled view v is ignored and a new row is inflated on every call, so no visibility
        // or listener from an earlier binding can carry over. That is why the single-image branch
        // below only hides the second slot and never has to show it again.
        v = LayoutInflater.from(context).inflate(R.layout.item_category_double, null);
        DoubleViewHolder viewHolder = new DoubleViewHolder();
        viewHolder.ivImageOne = (SquareImageView) v.findViewById(R.id.ivImageOne);
        viewHolder.ivImageTwo = (SquareImageView) v.findViewById(R.id.ivImageTwo);
        viewHolder.tvCategoryNameOne = (TextView) v.findViewById(R.id.tvCategoryNameOne);
        viewHolder.tvCategoryNameTwo = (TextView) v.findViewById(R.id.tvCategoryNameTwo);
        viewHolder.tvCategoryNoItemOne = (TextView) v.findViewById(R.id.tvCategoryNoItemOne);
        viewHolder.tvCategoryNoItemTwo = (TextView) v.findViewById(R.id.tvCategoryNoItemTwo);
        viewHolder.llLine = (LinearLayout) v.findViewById(R.id.llLine);
        viewHolder.rlImageTwo = (RelativeLayout) v.findViewById(R.id.rlImageTwo);
        viewHolder.rlImageOne = (RelativeLayout) v.findViewById(R.id.rlImageOne);

        viewHolder.llImageOneBG = (LinearLayout) v.findViewById(R.id.llImageOneBG);
        viewHolder.llImageTwoBG = (LinearLayout) v.findViewById(R.id.llImageTwoBG);

        // firstImage is read without any check, while secondImage is read only for DOUBLE rows and
        // on taps of the second tile.
        final CategoryViewHandler handler = data.get(position);

        viewHolder.tvCategoryNameOne.setText(((CategoryInfo) handler.firstImage()).getCategory());
        // The thumbnail path is appended to a fixed base URL; both callbacks are empty, so a
        // failed load leaves the image view untouched.
        Picasso.with(context).load("http://wallpapers.example/" + ((CategoryInfo) handler.firstImage()).getPhotoThumb()).into(viewHolder.ivImageOne, new Callback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError() {

            }
        });
        viewHolder.tvCategoryNoItemOne.setText(((CategoryInfo) handler.firstImage()).getImageCount());
        // For DOUBLE rows, any exception while filling the second slot, such as a failed cast,
        // makes that slot INVISIBLE so it keeps its space and the first tile keeps its width. For
        // SINGLE rows, the divider and second slot are GONE.
        if (handler.getCatType() == CategoryViewHandler.TYPE.DOUBLE) {
            try {
                viewHolder.tvCategoryNoItemTwo.setText(((CategoryInfo) handler.secondImage()).getImageCount());
                viewHolder.tvCategoryNameTwo.setText(((CategoryInfo) handler.secondImage()).getCategory());
                Picasso.with(context).load("http://wallpapers.example/" + ((CategoryInfo) handler.secondImage()).getPhotoThumb()).into(viewHolder.ivImageTwo, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {

                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
                viewHolder.rlImageTwo.setVisibility(View.INVISIBLE);
            }
        } else {
            viewHolder.llLine.setVisibility(View.GONE);
            viewHolder.rlImageTwo.setVisibility(View.GONE);
        }
        // A tap opens CategoryActivity with the category name, id and full photo path as extras,
        // then logs an analytics event whose action is the category name.
        viewHolder.rlImageOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CategoryActivity.class);
                intent.putExtra("category_name", ((CategoryInfo) handler.firstImage()).getCategory());
                intent.putExtra("category_id", ((CategoryInfo) handler.firstImage()).getId());
                intent.putExtra("category_image_url", ((CategoryInfo) handler.firstImage()).getPhoto());
                context.startActivity(intent);
                AppController.getInstance().getDefaultTracker().send(new HitBuilders.EventBuilder().setCategory("Category").setAction(((CategoryInfo) handler.firstImage()).getCategory()).build());
            }
        });
        // Attached even on SINGLE rows, but there the slot is GONE and cannot be tapped.
        viewHolder.rlImageTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CategoryActivity.class);
                intent.putExtra("category_name", ((CategoryInfo) handler.secondImage()).getCategory());
                intent.putExtra("category_id", ((CategoryInfo) handler.secondImage()).getId());
                intent.putExtra("category_image_url", ((CategoryInfo) handler.secondImage()).getPhoto());
                context.startActivity(intent);
                AppController.getInstance().getDefaultTracker().send(new HitBuilders.EventBuilder().setCategory("Category").setAction(((CategoryInfo) handler.secondImage()).getCategory()).build());
            }
        });

        // Last row reached: ask for the next page
        if (position >= getCount() - 1) {
            // With 10 rows, binding position 9 calls load and positions 0 to 8 do not; it fires
            // again each time the last row is rebound.
            load();
        }
        return v;
    }

    public abstract void load();

    /**
     * Assigns the caller's list itself rather than a copy, then notifyDataSetChanged makes the
     * list view rebind its visible rows.
     */
    public void setData(ArrayList<CategoryViewHandler> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Filled fresh inside each getView and never attached to the row view, so it only groups the
     * lookups for that single call.
     */
    class DoubleViewHolder {
        SquareImageView ivImageOne, ivImageTwo;
        TextView tvCategoryNameOne, tvCategoryNameTwo, tvCategoryNoItemOne, tvCategoryNoItemTwo;
        LinearLayout llLine;
        RelativeLayout rlImageOne, rlImageTwo;
        LinearLayout llImageOneBG, llImageTwoBG;
    }
}
