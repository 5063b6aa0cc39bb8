/*
 * Binds the view model's category list into grid cells. Each bind loads the thumbnail with
 * Picasso, sets the title and attaches a click listener. Binding the final position asks the
 * fragment for the next page, which gives endless scrolling.
 */
package categories;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiConfig;

import clicks.CategoryClickListener;

import com.squareup.picasso.Picasso;

import crash.CrashReporter;

import viewholders.CategoryViewHolder;

import info.pelrenor.qhdwallpaper.R;
import info.pelrenor.qhdwallpaper.models.Category;

import java.util.ArrayList;

public final class CategoryAdapter extends RecyclerView.Adapter {

    public final CategoriesFragment fragment;
    /**
     * The initial empty list is replaced by the constructor's argument.
     */
    public ArrayList categories = new ArrayList();
    public final Context context;

    public CategoryAdapter(CategoriesFragment fragment, FragmentActivity context, ArrayList categories) {

        this.fragment = fragment;
        this.context = context;
        this.categories = categories;
    }

    @Override
    public int getItemCount() {
        return this.categories.size();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new CategoryViewHolder(LayoutInflater.from(context).inflate(R.layout.item_category, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
        CategoryViewHolder mHolder = (CategoryViewHolder) holder;
        Category category = (Category) this.categories.get(index);

        try {
            // The URL is mediaUrl, then the fixed thumb_small path, then the category's photo
            // name. An OutOfMemoryError is only recorded, and the title is still set.
            Picasso.get().load(ApiConfig.mediaUrl + "application/upload/category/thumb_small/" + category.getPhoto()).into(mHolder.thumbnail);
        } catch (OutOfMemoryError ex) {
            CrashReporter.getInstance().record(ex);
        }

        String title = category.getCategory();
        mHolder.title.setText(title);

        // Binding the last item requests the next page
        if (index >= this.getItemCount() - 1) {
            // With 20 items, binding index 19 (19 >= 19) calls loadCategories. While a request is
            // pending that call returns at once, so rebinding the last cell queues nothing more.
            this.fragment.loadCategories();
        }

        // A new listener is made on every bind because recycled holders get rebound to other
        // categories.
        CategoryClickListener clickListener = new CategoryClickListener(this, 1, category);
        mHolder.itemView.setOnClickListener(clickListener);

    }


}
