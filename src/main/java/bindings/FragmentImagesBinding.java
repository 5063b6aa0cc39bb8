/*
 * Wraps a tab's view as the frame root, together with the list and the loading view found under
 * it. Unlike ContentBinding, it has no empty view.
 */
package bindings;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import info.pelrenor.qhdwallpaper.R;

/**
 * View binding of fragment_images: the list of a tab and its loading view.
 */
public final class FragmentImagesBinding {
    public final FrameLayout root;
    public final RecyclerView recyclerView;
    public final LinearLayout loadingView;

    public FragmentImagesBinding(FrameLayout root, RecyclerView recyclerView, LinearLayout loadingView) {
        this.root = root;
        this.recyclerView = recyclerView;
        this.loadingView = loadingView;
    }

    public static FragmentImagesBinding bind(View view) {
        // The given view must itself be a FrameLayout or the cast throws ClassCastException. A
        // child id that is missing gives a null field.
        return new FragmentImagesBinding((FrameLayout) view, ViewBindings.findChildViewById(view, R.id.rvList),
                ViewBindings.findChildViewById(view, R.id.llProgressView));
    }
}
