/*
 * Runs the search screen: a text field with suggestions, a list of images and, where ads are
 * enabled, a banner. onCreate wires the views, the suggestion and editor-action listeners, the
 * list adapter and the ad. loadData shows the progress view and queues a request for the current
 * query and page, and SearchResponseListener receives the reply. The query, page and items fields
 * are public and the listener, callback and adapter objects each get this activity. onResume
 * recomputes page from the item count.
 */
package info.pelrenor.qhdwallpaper.activities;

import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ObservableArrayList;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ads.AdRequestBuilder;
import ads.AdRequestParams;
import ads.BannerView;
import ads.BaseBannerView;

import adapters.SuggestionAdapter;

import common.ApiRequest;
import common.BaseActivity;
import common.ImageListAdapter;
import common.ListChangedCallback;
import common.SearchEditorActionListener;
import common.SearchResponseListener;
import common.SuggestionClickListener;

import info.pelrenor.qhdwallpaper.QHDWallpapers;
import info.pelrenor.qhdwallpaper.R;
import info.pelrenor.qhdwallpaper.widget.DelayAutoCompleteTextView;

import model.ScreenType;

public class SearchActivity extends BaseActivity {
    private static final String TAG = "SearchActivity";
    public ProgressBar loadingBar;
    public LinearLayout progressView;
    public DelayAutoCompleteTextView searchInput;
    public static final int DEFAULT_VALUE = 0;
    public ImageListAdapter adapter;
    /**
     * Backs the adapter, and the ListChangedCallback added in onCreate observes it, so adding
     * items here is what updates the list.
     */
    public final ObservableArrayList items = new ObservableArrayList();
    /**
     * Paging is 1-based; onResume rewrites this from the item count.
     */
    public int page = 1;

    public final ScreenType screenType = ScreenType.SEARCH;

    /**
     * Filled by String.format in loadData with the encoded query as %s and page as %d.
     */
    public final String searchUrlFormat = config.ApiConfig.BASE_URL + "tag/search/%s/%d";

    public String query = "";

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        util.Logger.d(TAG, "onCreate");
        setContentView(R.layout.activity_images);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rvList);
        progressView = (LinearLayout) findViewById(R.id.llProgressView);
        findViewById(R.id.flSearchView).setVisibility(View.VISIBLE);
        searchInput = (DelayAutoCompleteTextView) findViewById(R.id.etSearch);
        loadingBar = (ProgressBar) findViewById(R.id.pbLoading);
        // Stays hidden until loadData shows it; onResume hides it again once items exist.
        progressView.setVisibility(View.GONE);

        // Must run after loadingBar is assigned above, because the suggestion field takes it as
        // its loading indicator.
        attachSearchSuggestion();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ((TextView) findViewById(R.id.toolbar_title)).setText(getString(R.string.search));

        if (getSupportActionBar() != null) {
            getSupportActionBar().P();
        }

        getSupportActionBar().O(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Receives query while it is still the empty string from its field initializer.
        adapter = new ImageListAdapter(this, this, items, screenType, query, 2);
        recyclerView.setAdapter(adapter);

        items.addOnListChangedCallback(new ListChangedCallback(this, recyclerView, 1));

        // Banner ad
        util.Logger.d(TAG, "showBannerAd");

        // The banner is built only when ads are not removed and showAds is set; otherwise the
        // container is left as the layout defines it.
        if (!QHDWallpapers.getInstance().adsRemoved && QHDWallpapers.showAds) {
            final BaseBannerView adView = new BannerView(this);

            adView.setAdUnitId(getString(R.string.banner));
            FrameLayout container = (FrameLayout) findViewById(R.id.adContainer);
            // Clearing first leaves the new banner as the container's only child.
            container.removeAllViews();

            container.addView(adView);

            adView.setAdSize(getAdSize());
            AdRequestBuilder builder = new AdRequestBuilder();
            AdRequestParams adRequest = new AdRequestParams(builder);

            adView.setAdListener(new listeners.BannerAdListener(this, container, 6));
            adView.loadAd(adRequest);
        }
    }

    private void attachSearchSuggestion() {
        util.Logger.d(TAG, "attachSearchSuggestion");

        // With a threshold of 1, suggestions are requested as soon as one character is typed.
        searchInput.setThreshold(1);
        searchInput.setAdapter(new SuggestionAdapter(this));
        searchInput.setLoadingIndicator(loadingBar);
        searchInput.setOnItemClickListener(new SuggestionClickListener(this));
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
    }

    public void hideKeyboard(View view) {
        util.Logger.d(TAG, "hideKeyboard");
        ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), DEFAULT_VALUE);
    }

    public void loadData() {
        util.Logger.d(TAG, "loadData");
        showProgressView();

        // For query "red car" and page 2, Uri.encode turns the space into %20 and the URL ends in
        // tag/search/red%20car/2.
        ApiRequest request = new ApiRequest(this, String.format(this.searchUrlFormat, Uri.encode(query), page), new SearchResponseListener(this), new SearchResponseListener(this), 1);

        // The request is marked not to be cached before it is queued.
        request.shouldCache = false;
        QHDWallpapers.getInstance().addToRequestQueue(request);
    }

    private void showProgressView() {
        util.Logger.d(TAG, "showProgressView");
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        util.Logger.d(TAG, "onOptionsItemSelected");
        // If the selected item's id matches this constant, the activity finishes and the event is
        // consumed; any other item goes to the superclass.
        if (menuItem.getItemId() == 16908332) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onResume() {
        super.onResume();
        util.Logger.d(TAG, "onResume");

        if (items.size() > 0) {
            adapter.notifyDataSetChanged();
            progressView.setVisibility(View.GONE);
            // Continue paging after the items already loaded
            page = items.size() / 21;
            // For 42 items, 42 / 21 = 2, so page becomes 3. For 10 items, the division gives 0,
            // which is raised to 1 and then incremented to 2, so page never restarts at 1 while
            // items exist.
            if (page == 0) {
                page++;
            }
            page++;
        }
    }

}
