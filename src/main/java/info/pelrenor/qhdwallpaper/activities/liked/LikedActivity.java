/*
 * Fills the liked list from the local database each time the activity is created and shows either
 * that list or an empty view. A banner ad is added under the same conditions as in the other list
 * screens. The list is filled before the adapter and its observer are attached.
 */
package info.pelrenor.qhdwallpaper.activities.liked;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import callbacks.BannerAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import app.handlers.BaseBillingActivity;
import app.model.ListType;

import common.PictureAdapter;

import bindings.CategoryBinding;

import info.pelrenor.qhdwallpaper.QHDWallpapers;
import info.pelrenor.qhdwallpaper.R;
import info.pelrenor.qhdwallpaper.db.DBHelper;

import categories.PictureListObserver;
import liked.LikedViewModel;

/**
 * Shows liked wallpapers read from local storage through DBHelper. Nothing is paged from
 * the server here.
 */
public class LikedActivity extends BaseBillingActivity {

    public LikedViewModel viewModel;

    /**
     * Fixed to LIKED and passed to the adapter, since this screen has no server list type to read
     * from an intent.
     */
    public final ListType type = ListType.LIKED;

    public CategoryBinding binding;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = new ViewModelProvider(this).get(LikedViewModel.class);
        binding = CategoryBinding.inflate(getLayoutInflater());
        setContentView(binding.root);
        setSupportActionBar(binding.toolbar);
        binding.titleView.setText(getString(R.string.liked_wallpapers));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        RecyclerView recyclerView = binding.content.recyclerView;
        LinearLayout loadingView = binding.content.loadingView;
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // A new helper is created on every onCreate, and the read below runs on the calling thread
        // before onCreate returns.
        DBHelper likedImagesHelper = new DBHelper(
                this);

        loadingView.setVisibility(View.VISIBLE);
        // The view model survives recreation, so items is cleared before the store's list fills it.
        viewModel.items.clear();
        viewModel.items.addAll(likedImagesHelper.getLikedImages());

        // Unlike the category screen, no category id is passed, because these items are not paged
        // by id.
        PictureAdapter adapter = new PictureAdapter(this, this,
                viewModel.items, type, 1);
        recyclerView.setAdapter(adapter);

        viewModel.items.addOnListChangedCallback(new PictureListObserver(this, recyclerView, 2));

        loadingView.setVisibility(View.GONE);

        // The empty view is chosen once, from the count read at creation; this class does not
        // recheck it later.
        if (viewModel.items.size() == 0) {
            binding.content.emptyView.setVisibility(View.VISIBLE);
        } else {
            binding.content.emptyView.setVisibility(View.GONE);
        }

        if (QHDWallpapers.adsEnabled && !QHDWallpapers.loadingDisabled) {
            AdView mainBanner = new AdView(this);
            mainBanner.setAdUnitId(getString(R.string.banner));
            final FrameLayout adFrame = binding.adContainer.container;
            adFrame.removeAllViews();
            adFrame.addView(mainBanner);
            mainBanner.setAdSize(computeAdSize());
            AdRequest adRequest = new AdRequest.Builder().build();
            // Same banner setup as the category screen, but with listener kind 5 and this screen's
            // frame.
            mainBanner.setAdListener(new BannerAdListener(this, 5, adFrame));
            mainBanner.loadAd(adRequest);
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
