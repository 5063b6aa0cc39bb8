/*
 * Shows a paged grid of categories backed by an activity-scoped view model, so the list, page
 * counter and loading flag outlive this fragment's view. onCreateView binds the layout and
 * attaches a CategoryAdapter over the view model's list. onResume either refreshes that adapter or
 * starts the first load. loadCategories queues one request per page, and CategoryResponseHandler
 * later appends the results, advances the page and clears the flag. The adapter calls
 * loadCategories again whenever it binds the last item.
 */
package categories;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiConfig;

import app.requests.ApiRequest;

import crash.CrashReporter;

import info.pelrenor.qhdwallpaper.QHDWallpapers;
import info.pelrenor.qhdwallpaper.R;
import info.pelrenor.qhdwallpaper.utils.CustomGridLayoutManger;

import bindings.FragmentImagesBinding;

public class CategoriesFragment extends Fragment {


    /**
     * The placeholder takes viewModel.page. For example, page 3 gives apiNewUrl + "categories/3".
     */
    public final String categoriesUrl = ApiConfig.apiNewUrl + "categories/%d";

    public RecyclerView recyclerView;
    public CategoriesViewModel viewModel;
    /**
     * Null after onDestroyView until the next onCreateView. It also stays null when onCreateView
     * returns early or the adapter constructor throws, which is why onResume checks it.
     */
    public CategoryAdapter adapter;
    public LinearLayout loadingView;
    public FragmentImagesBinding binding;


    public void loadCategories() {
        // Binding the last item again, or resuming, before the answer would add the page twice.
        if (viewModel.loading) {
            return;
        }
        viewModel.loading = true;

        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }

        String url = String.format(categoriesUrl, viewModel.page);
        // Both handler objects wrap this fragment, and the request uses one as listener and one as
        // error listener. Each callback clears viewModel.loading, so the flag is released on
        // either outcome.
        CategoryResponseHandler responseHandler = new CategoryResponseHandler(this);
        CategoryResponseHandler errorHandler = new CategoryResponseHandler(this);

        ApiRequest request = new ApiRequest(this, url, responseHandler, errorHandler, 3);

        // The answer arrives later, so this method returns with loading still true.
        QHDWallpapers.getInstance().addToRequestQueue(request);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Scoped to the activity, so recreating this fragment's view reuses the categories already
        // fetched and the current page.
        viewModel = new ViewModelProvider(requireActivity()).get(CategoriesViewModel.class);
        binding = FragmentImagesBinding.bind(inflater.inflate(R.layout.fragment_images, container, false));
        recyclerView = binding.recyclerView;
        loadingView = binding.loadingView;

        CustomGridLayoutManger layoutManager;
        try {
            // Throws when the fragment is no longer attached
            layoutManager = new CustomGridLayoutManger(requireActivity());
        } catch (IllegalStateException ex) {

            CrashReporter.getInstance().record(ex);
            // Returning here leaves the layout manager and adapter unset, so adapter stays null.
            return binding.root;
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(21);
        try {
            // The adapter keeps this same list object. Items the response handler appends to
            // viewModel.categories appear after notifyDataSetChanged.
            adapter = new CategoryAdapter(this, requireActivity(), viewModel.categories);
            recyclerView.setAdapter(adapter);
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
        return binding.root;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view references are dropped here; onResume() checks adapter for null before using it.
        binding = null;
        adapter = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (viewModel.categories.size() > 0) {
            if (this.adapter != null) {
                this.adapter.notifyDataSetChanged();
            }
            loadingView.setVisibility(View.GONE);
        } else {
            // An empty list fetches viewModel.page, which is 1 on first use.
            loadCategories();
        }

    }
}
