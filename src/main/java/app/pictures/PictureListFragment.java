/*
 * Shows one paged list of pictures for a ListType. Its data lives in an activity-scoped view model
 * keyed by the type's name, so the list, page and loading flag outlive the view. onCreateView
 * builds the layout manager, the adapter and the observer. onResume either refreshes pictures
 * already loaded or asks for the first page. loadPictures sends the request whose callback appends
 * pictures and advances the page, and the observer that ties list changes to the adapter is
 * removed in onDestroyView.
 */
package app.pictures;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiUrls;
import app.model.ListType;
import app.requests.ApiRequest;

import common.PictureAdapter;

import crash.CrashReporter;

import info.pelrenor.qhdwallpaper.QHDWallpapers;
import info.pelrenor.qhdwallpaper.R;
import info.pelrenor.qhdwallpaper.utils.CustomLinearLayoutManger;

import bindings.FragmentImagesBinding;

public class PictureListFragment extends Fragment {
    public FragmentImagesBinding binding;
    public PictureAdapter adapter;
    public PictureListViewModel viewModel;
    public ListType type = ListType.RECENT;
    /**
     * Holds a format with one integer slot for the page number; it is null until onCreateView sets
     * it, so loadPictures must not run before that.
     */
    public String urlFormat = null;
    public RecyclerView recyclerView;
    public LinearLayout loadingView;
    public AdapterObserver observer;

    /**
     * Use this factory so the "Type" argument is set. Without arguments, onCreateView() finishes the host
     * activity.
     */
    public static PictureListFragment newInstance(ListType listType) {
        PictureListFragment pictureListFragment = new PictureListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Type", listType);
        pictureListFragment.setArguments(bundle);
        return pictureListFragment;
    }

    public final void loadPictures() {
        // Binding the last row again, or resuming, before the answer would add the page twice.
        if (this.viewModel.loading) {
            return;
        }
        this.viewModel.loading = true;
        LinearLayout linearLayout = this.loadingView;
        if (linearLayout != null) {
            linearLayout.setVisibility(View.VISIBLE);
        }
        // The current page fills the format's integer slot; with page 3, for example, the
        // formatted URL carries 3.
        ApiRequest apiRequest = new ApiRequest(this, String.format(this.urlFormat, Integer.valueOf(this.viewModel.page)), new PictureListCallback(this), new PictureListCallback(this), 4);
        QHDWallpapers.getInstance().addToRequestQueue(apiRequest);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The relay of this view goes with it, so a late page reaches no dropped adapter.
        this.viewModel.pictures.removeOnListChangedCallback(this.observer);
        this.binding = null;
        this.adapter = null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // When pictures are already held, as after the view is recreated, the pool is cleared and
        // the rows are rebound with no request sent; an empty list triggers the first load.
        if (this.viewModel.pictures.size() > 0) {
            this.recyclerView.getRecycledViewPool().clear();
            this.adapter.notifyDataSetChanged();
            this.loadingView.setVisibility(View.GONE);
            return;
        }
        loadPictures();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        this.binding = FragmentImagesBinding.bind(layoutInflater.inflate(R.layout.fragment_images, viewGroup, false));
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.type = (ListType) bundle.getSerializable("Type");
            // Activity scope keyed by the type's name gives each list type its own view model,
            // shared by fragments of that type in the same activity.
            this.viewModel = new ViewModelProvider(requireActivity()).get(this.type.name(), PictureListViewModel.class);
            this.urlFormat = ApiUrls.urlFormatFor(this.type);
            this.recyclerView = this.binding.recyclerView;
            this.loadingView = this.binding.loadingView;
            try {
                CustomLinearLayoutManger layoutManager = new CustomLinearLayoutManger(requireActivity());
                this.recyclerView.setLayoutManager(layoutManager);
                // The adapter is given the live observable list, so appended pictures appear once
                // the observer refreshes it.
                PictureAdapter pictureAdapter = new PictureAdapter(this, requireActivity(), this.viewModel.pictures, this.type, 3);
                this.adapter = pictureAdapter;
                this.recyclerView.setAdapter(pictureAdapter);
            } catch (IllegalStateException e) {
                CrashReporter.getInstance().record(e);
            }
            try {
                // Registered after the adapter exists, because the observer refreshes that
                // adapter. Each created view gets a new observer, which onDestroyView removes
                // again.
                this.viewModel.pictures.addOnListChangedCallback(this.observer = new AdapterObserver(0, this));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            return this.binding.root;
        }
        try {
            // Without arguments there is no list type, so the host activity is closed, and the
            // bound layout is still returned as the view.
            requireActivity().finish();
        } catch (IllegalStateException e) {
            CrashReporter.getInstance().record(e);
        }
        return this.binding.root;
    }
}
