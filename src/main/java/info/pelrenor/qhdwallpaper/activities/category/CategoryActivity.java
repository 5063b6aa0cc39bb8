/*
 * Shows a paged vertical list of pictures for one category, tag or other list type given in the
 * launching intent. The view model holds the observable item list, the page number and the loading
 * flag, so they outlive recreation. The adapter and a list observer are both attached to that
 * list, so pages added to it reach the RecyclerView. onResume either starts the first request
 * through loadWallpapers or works out the next page from the items already held.
 */
package info.pelrenor.qhdwallpaper.activities.category;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import app.api.ApiConfig;
import app.api.ApiUrls;
import app.model.ListType;
import app.requests.ApiRequest;

import app.handlers.BaseBillingActivity;

import callbacks.BannerAdListener;

import categories.PicturePageListener;
import categories.PictureListObserver;
import categories.CategoryViewModel;

import common.PictureAdapter;

import bindings.CategoryBinding;

import info.pelrenor.qhdwallpaper.QHDWallpapers;
import info.pelrenor.qhdwallpaper.R;

public class CategoryActivity extends BaseBillingActivity {

    /**
     * Obtained through ViewModelProvider, so items, page and loading are kept when the activity is
     * recreated.
     */
    public CategoryViewModel viewModel;

    public ListType type = ListType.CATEGORY;
    public String urlFormat = ApiConfig.apiNewUrl
            + "category/%s/%d";
    public String categoryId = "1";
    public String title = "Abstract";

    public CategoryBinding binding;
    public LinearLayout loadingView;
    public PictureAdapter adapter;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = new ViewModelProvider(this).get(CategoryViewModel.class);

        binding = CategoryBinding.inflate(getLayoutInflater());
        setContentView(binding.root);
        // All three extras must be present. finish() does not return, so without them the rest of
        // onCreate still runs with the default id, title and type.
        if (getIntent().hasExtra("ID") && getIntent().hasExtra("TITLE")
                && getIntent().hasExtra("type")) {
            categoryId = getIntent().getStringExtra("ID");
            title = getIntent().getStringExtra("TITLE");
            type = (ListType) getIntent().getSerializableExtra("type");
        } else {
            finish();
        }
        setSupportActionBar(binding.toolbar);
        binding.titleView.setText(title);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // The URL format depends on the list type, so one activity serves several kinds of list.
        urlFormat = ApiUrls.urlFormatFor(type);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        RecyclerView recyclerView = binding.content.recyclerView;
        loadingView = binding.content.loadingView;
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives the view model's own list, so items added later are the ones it
        // shows.
        adapter = new PictureAdapter(this, this,
                viewModel.items, type, categoryId, 0);
        recyclerView.setAdapter(adapter);

        // The banner is built only when ads are enabled and loading is not disabled;
        // removeAllViews keeps a recreated activity from stacking a second banner in the frame.
        if (QHDWallpapers.adsEnabled && !QHDWallpapers.loadingDisabled) {
            AdView mainBanner = new AdView(this);
            mainBanner.setAdUnitId(getString(R.string.banner));
            final FrameLayout adFrame = binding.adContainer.container;
            adFrame.removeAllViews();
            adFrame.addView(mainBanner);
            mainBanner.setAdSize(computeAdSize());
            AdRequest adRequest = new AdRequest.Builder().build();
            mainBanner.setAdListener(new BannerAdListener(this, 4, adFrame));
            mainBanner.loadAd(adRequest);
        }

        viewModel.items.addOnListChangedCallback(new PictureListObserver(this, recyclerView, 0));
    }

    /**
     * Requests page viewModel.page of categoryId, and PicturePageListener handles both outcomes.
     * The page number is not advanced here.
     */
    public final void loadWallpapers(){
        // Binding the last row again before the answer would add the page twice.
        if (viewModel.loading) {
            return;
        }
        // Set before the request is queued, so any further call returns at once until the flag is
        // cleared outside this class.
        viewModel.loading = true;
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        // The same format string takes the category id and the current page, for example id "7"
        // with page 3 fills both placeholders in that order.
        ApiRequest jsonArrayRequest =
                new ApiRequest(this,
                        String.format(urlFormat, categoryId, viewModel.page),
                        new PicturePageListener(this),
                        new PicturePageListener(this),
                        0);

        QHDWallpapers.getInstance().addToRequestQueue(jsonArrayRequest);
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // An empty list means nothing has loaded yet, so the first request goes out with the
        // current page number.
        if (viewModel.items.size() == 0) {
            loadWallpapers();
        } else {
            adapter.notifyDataSetChanged();
            loadingView.setVisibility(View.GONE);
            // Continue paging after the items that are already loaded; a partial last page counts as
            // loaded. For example, 10 items gives 1, then 2; 42 items gives 2, then 3; 63 items
            // gives 3, then 4.
            viewModel.page = (viewModel.items.size() + 20) / 21;
            viewModel.page++;
        }
    }

}
