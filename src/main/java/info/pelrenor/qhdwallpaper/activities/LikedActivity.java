/*
 * Lists the wallpapers stored locally as liked, read once in onCreate through o2.a_2 and its f()
 * into an observable list shared by a WallpaperAdapter and a LikedListCallback. No network request
 * is made. After the load, the empty view is shown or hidden by the list's size, and a banner is
 * added last unless ads are off.
 */
package info.pelrenor.qhdwallpaper.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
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
import ui.LikedListCallback;
import ui.WallpaperAdapter;

import utils.Utils;

public class LikedActivity extends BaseActivity {

    public final ListType type = ListType.LIKED;
    public ObservableArrayList items = new ObservableArrayList();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.log("LikedActivity", "onCreate");

        setContentView(R.layout.activity_images);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        ((TextView) findViewById(R.id.toolbar_title)).setText(getString(R.string.liked_wallpapers));
        setSupportActionBar(toolbar);

        if (p() != null) {
            p().P();
        }

        p().O(true);
        RecyclerView recyclerView = findViewById(R.id.rvList);
        View progressView = findViewById(R.id.llProgressView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        o2.a_2 dbHelper = new o2.a_2(LikedActivity.this, 3);
        // The progress view is shown and hidden within this same synchronous call, around the
        // load.
        progressView.setVisibility(View.VISIBLE);
        items.addAll(dbHelper.f());
        WallpaperAdapter adapter = new WallpaperAdapter(LikedActivity.this, this, items, type, 1);
        recyclerView.setAdapter(adapter);
        // Added after addAll, so the initial fill does not reach the callback; later changes to
        // items do.
        items.addOnListChangedCallback(new LikedListCallback(recyclerView, adapter));

        progressView.setVisibility(View.GONE);
        // The empty view reflects the count at creation only; this method does not update it
        // afterwards.
        if (items.size() == 0) findViewById(R.id.llEmptyView).setVisibility(View.VISIBLE);
        else findViewById(R.id.llEmptyView).setVisibility(View.GONE);
        showBannerAd();
    }

    private void showBannerAd() {
        Utils.log("LikedActivity", "showBannerAd");
        // No banner when the app is ad-free or when ads are disabled; both checks must pass.
        if (!QHDWallpapers.getInstance().adFree) {
            if (QHDWallpapers.adsEnabled) {
                k_2 adView = new k_2(this);
                adView.setAdUnitId(getString(R.string.banner));
                final FrameLayout adContainer = findViewById(R.id.adContainer);
                // Cleared before adding so the container holds just this one banner view.
                adContainer.removeAllViews();
                adContainer.addView(adView);
                adView.setAdSize(getAdSize());
                g_2 builder = new g_2();
                f6.h_2 adRequest = new f6.h_2(builder);
                adView.setAdListener(new m5.e_2(this, adContainer, 3));
                adView.a(adRequest);
            }
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        Utils.log("LikedActivity", "onOptionsItemSelected");
        // The toolbar's home button closes the screen; other items go to the default handling.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
