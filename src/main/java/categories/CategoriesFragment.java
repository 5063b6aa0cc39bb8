package categories;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.RecyclerView;

import analytics.core.ServerUrls;

import crash.CrashReporter;

import info.pelrenor.qhdwallpaper.QHDWallpapers;
import info.pelrenor.qhdwallpaper.R;
import info.pelrenor.qhdwallpaper.utils.CustomGridLayoutManger;

import requests.CategoriesRequest;

import shared.FragmentImagesBinding;

import support.ViewModelLocator;

public class CategoriesFragment extends Fragment {


    /**
     * The placeholder takes viewModel.page. For example, page 3 gives apiBase + "categories/3".
     */
    public final String categoriesUrl = ServerUrls.apiBase + "categories/%d";
    public static final int INITIAL_CODE;

    public RecyclerView recyclerView;
    public CategoriesViewModel viewModel;
    public CategoryAdapter adapter;
    public LinearLayout emptyView;
    public FragmentImagesBinding binding;


    /**
     * Shows the loading view and queues a request for the current page. The response handler hides
     * the view again.
     */
    public void loadCategories() {

        if (CategoriesFragment.this.emptyView != null) {
            CategoriesFragment.this.emptyView.setVisibility(View.VISIBLE);
        }

        Object[] args = new Object[]{this.viewModel.page};
        String url = String.format(this.categoriesUrl, args);
        CategoryResponseHandler responseHandler = new CategoryResponseHandler(this);
        CategoryResponseHandler errorHandler = new CategoryResponseHandler(this);

        CategoriesRequest request = new CategoriesRequest(this, url, responseHandler, errorHandler, 3);

        QHDWallpapers.getInstance().addToRequestQueue(request);


    }

    @Override
    public View u(LayoutInflater inflater, ViewGroup container) {

        FragmentActivity parent = G();
        // The host activity is passed as owner, so the categories and page counter outlive this
        // fragment's view.
        viewModel = (CategoriesViewModel) (new ViewModelLocator((ViewModelStoreOwner) parent)).get(CategoriesViewModel.class);
        binding = FragmentImagesBinding.bind(inflater.inflate(R.layout.fragment_images, container, false));
        recyclerView = (RecyclerView) binding.recyclerView;
        emptyView = (LinearLayout) binding.loadingView;

        CustomGridLayoutManger layoutManager;
        try {
            // Throws when the fragment is no longer attached
            G();
            layoutManager = new CustomGridLayoutManger(0);
        } catch (IllegalStateException ex) {

            CrashReporter.getInstance().recordException(ex);
            // The view is returned with no layout manager or adapter attached.
            return binding.root;
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(21);
        try {
            // The adapter receives the view model's own list, not a copy, so handler additions
            // appear after a refresh.
            adapter = new CategoryAdapter(this, G(), viewModel.categories);
            recyclerView.setAdapter(adapter);
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
        return binding.root;
    }


    @Override
    public void w() {
        // Marks the lifecycle callback as handled
        d0_3 = true;
        // The view references are dropped here; z() checks adapter for null before using it.
        binding = null;
        adapter = null;
    }

    @Override
    public void z() {
        d0_3 = true;
        // When items are already loaded, the list is refreshed instead of fetched again; an empty
        // list fetches the current page.
        if (viewModel.categories.size() > 0) {
            if (this.adapter != null) {
                this.adapter.d();
            }
            emptyView.setVisibility(View.GONE);
        } else {
            loadCategories();
        }

    }


    static {
        INITIAL_CODE = 0;
    }
}
