/*
 * Tag search screen: an autocomplete box suggests tags as the user types, and the chosen query
 * fetches pages of pictures from the API into a vertical list. onCreate wires the view binding,
 * the suggestion adapter, the click and keyboard search listeners, and a results list backed by
 * viewModel.results, whose changes PictureListObserver passes on to the list. requestSearchPage
 * turns query and viewModel.page into one request and queues it, with PicturePageListener handling
 * the reply. Because results and page live in the view model, onResume can redraw what is held and
 * move page past it.
 */
package info.pelrenor.qhdwallpaper.activities.search;

import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiConfig;

import app.handlers.BaseBillingActivity;
import app.model.ListType;
import app.requests.ApiRequest;
import app.wallpaper.adapters.TagSuggestAdapter;

import categories.PicturePageListener;
import categories.PictureListObserver;

import callbacks.BannerAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import common.PictureAdapter;

import bindings.ActivitySearchBinding;

import info.pelrenor.qhdwallpaper.QHDWallpapers;
import info.pelrenor.qhdwallpaper.R;
import info.pelrenor.qhdwallpaper.widget.DelayAutoCompleteTextView;

import search.SearchEditorActionListener;
import search.SearchItemClickListener;
import search.SearchViewModel;

public class SearchActivity extends BaseBillingActivity {

    public final ListType searchType = ListType.SEARCH;
    /**
     * Filled in by requestSearchPage with the encoded query and the page: query red car on page 3
     * gives tag/search/red%20car/3 after apiNewUrl.
     */
    public final String urlFormat = ApiConfig.apiNewUrl + "tag/search/%s/%d";
    public SearchViewModel viewModel;
    public ActivitySearchBinding binding;
    public PictureAdapter resultsAdapter;
    /**
     * Starts empty; requestSearchPage reads it as it stands at call time, so it must hold the
     * query before a page is requested.
     */
    public String query = "";
    public DelayAutoCompleteTextView searchInput;
    public ProgressBar loadingIndicator;
    public LinearLayout loadingContainer;

    /**
     * Shows the loading bar, then queues one request for the current query and viewModel.page;
     * onCreate must have run first, since viewModel is read without a null check. The page number
     * is not advanced here.
     */
    public final void requestSearchPage() {
        if (loadingContainer != null) loadingContainer.setVisibility(View.VISIBLE);
        // Uri.encode escapes spaces, slashes and other reserved characters, so the query stays a
        // single path segment.
        String url = String.format(urlFormat, Uri.encode(query), viewModel.page);
        ApiRequest request = new ApiRequest(this, url, new PicturePageListener(this), new PicturePageListener(this), 1);
        // Caching is turned off for this request, so each page is fetched again.
        request.setShouldCache(false);
        QHDWallpapers.getInstance().addToRequestQueue(request);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken from ViewModelProvider so results and page survive a configuration change and are
        // still there when onResume runs.
        viewModel = new ViewModelProvider(this).get(SearchViewModel.class);

        binding = ActivitySearchBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);

        RecyclerView resultRecycler = binding.content.list;
        loadingContainer = binding.content.loadingContainer;
        binding.content.searchContainer.setVisibility(View.VISIBLE);
        loadingContainer.setVisibility(View.GONE);
        searchInput = binding.content.searchInput;
        loadingIndicator =  binding.content.searchLoadingIndicator;
        // Suggestions start after a single typed character.
        searchInput.setThreshold(1);
        // Set adapter to the AutoCompleteTextView.
        TagSuggestAdapter adapter = new TagSuggestAdapter(this);
        searchInput.setAdapter(adapter);
        searchInput.setLoadingIndicator(loadingIndicator);
        searchInput.setOnItemClickListener(new SearchItemClickListener(this));
        // Set a listener for input via the software keyboards "search" button.
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
        setSupportActionBar(binding.toolbar);
        TextView mTextView = binding.title;
        mTextView.setText(getString(R.string.search));

        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        resultRecycler.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets query as it is at this point, still the empty string; the search
        // listeners give it each new query.
        resultRecycler.setAdapter(resultsAdapter = new PictureAdapter(this, this, viewModel.results, searchType, query, 2));
        // Registered once here; later changes to viewModel.results reach the recycler through this
        // observer.
        viewModel.results.addOnListChangedCallback(new PictureListObserver(this, resultRecycler, 1));
        // The banner is built only when ads are enabled and loading is not disabled; otherwise the
        // container keeps what the layout gives it.
        if (QHDWallpapers.getInstance().adsEnabled && !QHDWallpapers.loadingDisabled) {
            AdView mAdView = new AdView(this);
            mAdView.setAdUnitId(getString(R.string.banner));
            FrameLayout adContainer = binding.adContainer.container;
            // Clears the container first, so only the new banner sits in it.
            adContainer.removeAllViews();
            adContainer.addView(mAdView);
            mAdView.setAdSize(computeAdSize());
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.setAdListener(new BannerAdListener(this, 7, adContainer));
            mAdView.loadAd(adRequest);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        // The toolbar's up arrow closes this screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs only when results are already held, for example after coming back from another
        // screen or after a rotation; an empty list leaves page and the loading bar as they are.
        if (viewModel.results.size() > 0) {
            // The adapter redraws the retained list.
            resultsAdapter.notifyDataSetChanged();
            loadingContainer.setVisibility(View.GONE);
            // Moves page past the results already held, a partial last page included. 42 results
            // give 2, then 3. 10 results give 1, then 2. Page is never below 2 here.
            viewModel.page = (viewModel.results.size() + 20) / 21;
            viewModel.page++;
        }
    }
}
