/*
 * Opens the category screen for the clicked category. Its id and title go in the extras "ID" and
 * "TITLE", and list type CATEGORY goes under "type". The adapter supplies the context that starts
 * the activity; kind is only stored.
 */
package clicks;

import android.content.Intent;
import android.view.View;

import app.model.ListType;

import categories.CategoryAdapter;

import info.pelrenor.qhdwallpaper.activities.category.CategoryActivity;
import info.pelrenor.qhdwallpaper.models.Category;

/**
 * Click on a category of the categories tab (kind 1): opens the category screen with its pictures.
 */
public final class CategoryClickListener implements View.OnClickListener {
    public final CategoryAdapter adapter;
    public final int kind;
    public final Category category;

    public CategoryClickListener(CategoryAdapter adapter, int kind, Category category) {
        this.adapter = adapter;
        this.kind = kind;
        this.category = category;
    }

    @Override
    public final void onClick(View view) {
        // The adapter's context is used both to build the intent and to start it.
        Intent intent = new Intent(adapter.context, CategoryActivity.class);
        intent.putExtra("ID", category.getId());
        intent.putExtra("TITLE", category.getCategory());
        intent.putExtra("type", ListType.CATEGORY);
        adapter.context.startActivity(intent);
    }
}
