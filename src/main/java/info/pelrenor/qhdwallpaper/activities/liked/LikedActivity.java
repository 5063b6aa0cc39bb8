package info.pelrenor.qhdwallpaper.activities.liked;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.ads.mediation.e_2;

import ads.AdRequestParams;
import ads.BannerView;

import analytics.core.AdContainerBinding;

import app.core.ModelProvider;
import app.core.TypedWrapper;

import app.handlers.BaseBillingActivity;

import bindings.ContentBinding;

import categories.CategoryAdapter;

import customtabs.CategoryBinding;

import info.pelrenor.qhdwallpaper.QHDWallpapers;
import info.pelrenor.qhdwallpaper.R;

import liked.LikedObserver;
import liked.LikedViewModel;

import pages.PageType;

import storage.LikedImagesHelper;

/**
 * Shows liked wallpapers read from local storage through LikedImagesHelper. Nothing is paged from
 * the server here.
 */
public class LikedActivity extends BaseBillingActivity {

    public LikedViewModel viewModel;

    public final PageType type = PageType.LIKED;

    public CategoryBinding binding;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = (LikedViewModel) new ModelProvider(this).get(LikedViewModel.class);
        binding = CategoryBinding.inflate(getLayoutInflater());
        setContentView((CoordinatorLayout) binding.root);
        setSupportActionBar((Toolbar) binding.toolbar);
        ((TextView) binding.titleView).setText(getString(R.string.liked_wallpapers));
        if (getSupportActionBar() != null) {
            getSupportActionBar().I();
        }
        getSupportActionBar().H(true);

        RecyclerView recyclerView = (RecyclerView) ((ContentBinding) binding.content).recyclerView;
        LinearLayout loadingView = (LinearLayout) ((ContentBinding) binding.content).loadingView;
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        LikedImagesHelper likedImagesHelper = new LikedImagesHelper(
                3, this);

        // The loading view covers a synchronous read and is hidden again once the adapter is
        // attached.
        loadingView.setVisibility(View.VISIBLE);
        // addAll appends to whatever items already holds and does not clear it first.
        viewModel.items.addAll(likedImagesHelper.getLikedImages());

        CategoryAdapter adapter = new CategoryAdapter(this, this,
                viewModel.items, type, 1);
        recyclerView.setAdapter(adapter);

        viewModel.items.observe(new LikedObserver(recyclerView, adapter));

        loadingView.setVisibility(View.GONE);

        // The empty view is set once, from the count at creation. Later changes to items do not
        // toggle it here.
        if (viewModel.items.size() == 0) {
            ((LinearLayout) ((ContentBinding) binding.content).emptyView).setVisibility(View.VISIBLE);
        } else {
            ((LinearLayout) ((ContentBinding) binding.content).emptyView).setVisibility(View.GONE);
        }

        // Same banner setup as the other list screens, with listener variant 5.
        if (QHDWallpapers.getInstance().bannerEnabled && !QHDWallpapers.loadingDisabled) {
            BannerView mainBanner = new BannerView(this);
            mainBanner.setAdUnitId(getString(R.string.banner));
            final FrameLayout adFrame = (FrameLayout) ((AdContainerBinding) binding.adContainer).adFrame;
            adFrame.removeAllViews();
            adFrame.addView(mainBanner);
            mainBanner.setAdSize(computeAdSize());
            AdRequestParams adRequest = new AdRequestParams(new TypedWrapper(23));
            mainBanner.setAdListener(new e_2(this, 5, adFrame));
            mainBanner.load(adRequest);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
