/*
 * Shows one paged list of wallpapers chosen by the launching intent's ID, TITLE and type extras.
 * onCreate reads those extras, picks the URL pattern for the type, and binds the shared items list
 * to a WallpaperAdapter and to a change callback on the recycler view. onResume drives loading. An
 * empty list calls loadData, which shows the progress view and queues a CategoryRequest for the
 * current page on the app-wide request queue. A filled list only refreshes the adapter and
 * recomputes the next page.
 */
package info.pelrenor.qhdwallpaper.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ObservableArrayList;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import enums.ListType;

import f6.g_2;
import f6.k_2;

import info.pelrenor.qhdwallpaper.QHDWallpapers;
import info.pelrenor.qhdwallpaper.R;

import ui.BaseActivity;
import ui.CategoryListCallback;
import ui.CategoryRequest;
import ui.CategoryResponseListener;
import ui.WallpaperAdapter;

import utils.Utils;

public class CategoryActivity extends BaseActivity {

    public static final int NO_FLAGS = 0;
    /**
     * Shared with the adapter and the list callback; onResume uses its size to tell a first visit
     * from a return.
     */
    public final ObservableArrayList items = new ObservableArrayList();
    public LinearLayout progressView;
    public WallpaperAdapter adapter;
    /**
     * Page number put into the URL; it starts at 1 and onResume recomputes it from the number of
     * loaded items.
     */
    public int page = 1;
    public String id = "1";
    public ListType type = ListType.CATEGORY;
    public String title = "Abstract";
    /**
     * This starting pattern is replaced in onCreate by Utils.getUrlFormat(type).
     */
    public String urlFormat = s4.d_2.N + "category/%s/%d";

    public final void loadData() {
        Utils.log("CategoryActivity", "loadData");
        Utils.log("CategoryActivity", "showProgressView");
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
        // The pattern is filled with the id first and the page second, so any pattern from
        // Utils.getUrlFormat must take them in that order.
        String url = String.format(urlFormat, id, page);

        CategoryRequest stringRequest = new CategoryRequest(this, url, new CategoryResponseListener(this),
                new CategoryResponseListener(this), NO_FLAGS);
        QHDWallpapers.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.log("CategoryActivity", "onCreate");
        setContentView(R.layout.activity_images);
        // All three extras are needed; if any is missing finish() is called, but the setup below
        // still runs with the field defaults.
        if (getIntent().hasExtra("ID") && getIntent().hasExtra("TITLE") && getIntent().hasExtra("type")) {
            id = getIntent().getStringExtra("ID");
            title = getIntent().getStringExtra("TITLE");
            type = (ListType) getIntent().getSerializableExtra("type");
        } else finish();


        final Toolbar toolbar = findViewById(R.id.toolbar);
        ((TextView) findViewById(R.id.toolbar_title)).setText(title);
        setSupportActionBar(toolbar);

        if (p() != null) {
            p().P();
        }
        // Done after type is read, so the pattern matches the intent's list type.
        urlFormat = Utils.getUrlFormat(type);

        p().O(true);
        RecyclerView recyclerView = findViewById(R.id.rvList);
        progressView = findViewById(R.id.llProgressView);
        recyclerView.setLayoutManager(new LinearLayoutManager(1));
        adapter = new WallpaperAdapter(CategoryActivity.this, this, items, type, id, 0);
        recyclerView.setAdapter(adapter);
        showBannerAd();

        items.addOnListChangedCallback(new CategoryListCallback(this, recyclerView, 0));
    }

    private void showBannerAd() {
        Utils.log("CategoryActivity", "showBannerAd");
        // A banner is added only when the app is not ad-free and ads are enabled; the container is
        // emptied first so a repeated call does not stack banners.
        if (!QHDWallpapers.getInstance().adFree) {
            if (QHDWallpapers.adsEnabled) {
                k_2 adView = new k_2(this);
                adView.setAdUnitId(getString(R.string.banner));
                final FrameLayout adContainer = findViewById(R.id.adContainer);
                adContainer.removeAllViews();
                adContainer.addView(adView);
                adView.setAdSize(getAdSize());

                g_2 builder = new g_2();
                f6.h_2 adRequest = new f6.h_2(builder);
                adView.setAdListener(new m5.e_2(this, adContainer, 1));
                adView.a(adRequest);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        Utils.log("CategoryActivity", "onResume");
        // An empty list means nothing has been loaded yet, so the current page is fetched.
        if (items.size() == 0) {
            loadData();
        } else {
            adapter.d();
            progressView.setVisibility(View.GONE);
            // 21 items per page: 42 items give 2, then 3 after the increment; 10 items give 0,
            // raised to 1, then 2, the same result as 21 items.
            page = items.size() / 21;
            if (page == 0) page += 1;
            page++;
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        Utils.log("CategoryActivity", "onOptionsItemSelected");
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
