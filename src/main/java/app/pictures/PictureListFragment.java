package app.pictures;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.v0_2;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiUrls;
import app.common.CategoriesRequest;
import app.common.PictureAdapter;
import app.core.ViewModelResolver;
import app.crash.CrashReporter;
import app.model.ListType;
import app.support.LayoutBinding;

import info.pelrenor.qhdwallpaper.QHDWallpapers;
import info.pelrenor.qhdwallpaper.R;
import info.pelrenor.qhdwallpaper.utils.CustomLinearLayoutManger;

/**
 * Shows one paged list of pictures. The kind comes from the "Type" argument, and the view model is
 * looked up with that type's name as key.
 */
public class PictureListFragment extends Fragment {
    public static final int DEFAULT_TYPE;
    public LayoutBinding binding;
    public PictureAdapter adapter;
    public PictureListViewModel viewModel;
    public ListType type = ListType.RECENT;
    public String urlFormat = null;
    public RecyclerView recyclerView;
    public LinearLayout loadingView;

    static {
        DEFAULT_TYPE = 0;
    }

    /**
     * Use this factory so the "Type" argument is set. Without arguments, u() finishes the host
     * activity.
     */
    public static PictureListFragment newInstance(ListType listType) {
        PictureListFragment pictureListFragment = new PictureListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Type", listType);
        pictureListFragment.L(bundle);
        return pictureListFragment;
    }

    public final void loadPictures() {
        LinearLayout linearLayout = this.loadingView;
        if (linearLayout != null) {
            linearLayout.setVisibility(View.VISIBLE);
        }
        // The current page is the single format argument. For example, with page 2 the URL is
        // built with 2 in place of the placeholder.
        CategoriesRequest categoriesRequest = new CategoriesRequest(this, String.format(this.urlFormat, Integer.valueOf(this.viewModel.page)), new PictureListCallback(this), new PictureListCallback(this), 4);
        QHDWallpapers.getInstance().addToRequestQueue(categoriesRequest);
    }

    @Override
    public final void w() {
        this.d0_3 = true;
        this.binding = null;
        this.adapter = null;
    }

    /**
     * If the view model already holds pictures, they are reused and the loading view hidden. A
     * request is sent only when the list is empty.
     */
    @Override
    public final void z() {
        this.d0_3 = true;
        if (this.viewModel.pictures.size() > 0) {
            this.recyclerView.getRecycledViewPool().a();
            this.adapter.d();
            this.loadingView.setVisibility(View.GONE);
            return;
        }
        loadPictures();
    }

    @Override
    public final View u(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        this.binding = LayoutBinding.bind(layoutInflater.inflate(R.layout.fragment_images, viewGroup, false));
        Bundle bundle = this.G;
        if (bundle != null) {
            this.type = (ListType) bundle.getSerializable("Type");
            this.viewModel = (PictureListViewModel) new ViewModelResolver((v0_2) G()).get(PictureListViewModel.class, this.type.name());
            this.urlFormat = ApiUrls.urlFormatFor(this.type);
            LayoutBinding layoutBinding = this.binding;
            this.recyclerView = (RecyclerView) layoutBinding.recyclerView;
            this.loadingView = (LinearLayout) layoutBinding.loadingView;
            try {
                G();
                CustomLinearLayoutManger LinearLayoutManger = new CustomLinearLayoutManger();
                this.recyclerView.setLayoutManager(LinearLayoutManger);
                PictureAdapter pictureAdapter = new PictureAdapter(this, G(), this.viewModel.pictures, this.type, 3);
                this.adapter = pictureAdapter;
                this.recyclerView.setAdapter(pictureAdapter);
            } catch (IllegalStateException e) {
                CrashReporter.getInstance().report(e);
            }
            try {
                // Type 0 routes the list's change callbacks to this fragment's recycler and
                // adapter.
                this.viewModel.pictures.d(new AdapterObserver(0, this));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            return (FrameLayout) this.binding.root;
        }
        // With no arguments the host is finished, yet the inflated root is still returned.
        try {
            G().finish();
        } catch (IllegalStateException e) {
            CrashReporter.getInstance().report(e);
        }
        return (FrameLayout) this.binding.root;
    }
}
