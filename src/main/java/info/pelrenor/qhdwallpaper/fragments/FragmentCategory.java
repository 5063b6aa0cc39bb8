/*
 * Shows the list of image categories, fetched page by page from a POST endpoint and displayed two
 * per row. getInstance hands out a shared instance, and onCreate replaces it with the one the
 * framework creates. getData queues a Volley request whose response Jackson parses into
 * CategoryAll. The result is appended to categories and regrouped by setAdapterData into
 * CategoryViewHandler rows for the adapter before pageStart advances. The adapter's load callback
 * asks for further pages, while the progress view's visibility and the loading flag gate new
 * requests.
 */
package info.pelrenor.qhdwallpaper.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.analytics.HitBuilders;

import info.pelrenor.qhdwallpaper.R;
import info.pelrenor.qhdwallpaper.activities.MainViewActivity;
import info.pelrenor.qhdwallpaper.adapters.AllCateogriesAdapter;
import info.pelrenor.qhdwallpaper.controller.AppController;
import info.pelrenor.qhdwallpaper.jacksonmodel.category.CategoryAll;
import info.pelrenor.qhdwallpaper.jacksonmodel.category.CategoryInfo;
import info.pelrenor.qhdwallpaper.model.support.CategoryViewHandler;
import info.pelrenor.qhdwallpaper.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentCategory extends Fragment {
    private static final String TAG = "FragmentCategorylog";
    /**
     * Static handle returned by getInstance; reassigned in onCreate so it points at the instance
     * the framework is running.
     */
    private static FragmentCategory instance;
    private AllCateogriesAdapter adapter;
    private ListView listView;
    private LinearLayout llProgress;
    private FrameLayout mWaveSwipeRefreshLayout;
    /**
     * All categories loaded so far; null until a first page parses, and the lifecycle methods test
     * it to choose between fetching and rebuilding rows.
     */
    private CategoryAll categories = null;
    /**
     * Next page number to request, starting at 1 and advanced only after a page parses.
     */
    private int pageStart = 1;
    // True from queueing a page request until its response or error arrives.
    private boolean loading = false;

    public static FragmentCategory getInstance() {
        if (instance == null) {
            // Built with the plain constructor when nothing has registered yet.
            instance = new FragmentCategory();
        }
        return instance;
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category, null);
        return view;
    }

    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.listView = (ListView) view.findViewById(R.id.listView);
        this.mWaveSwipeRefreshLayout = (FrameLayout) view.findViewById(R.id.main_swipe);
        this.llProgress = (LinearLayout) view.findViewById(R.id.llProgress);
    }

    /**
     * Both helpers tolerate a null spinner, as happens before onViewCreated runs.
     */
    void showProgress() {
        if (this.llProgress != null) {
            this.llProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hiding the spinner is what opens the adapter's load callback again for the next page.
     */
    void hideProgress() {
        if (this.llProgress != null) {
            this.llProgress.setVisibility(View.GONE);
        }
    }

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A spinner shown here for the first load also holds off load() until the response or an
        // error hides it.
        if (this.categories == null) {
            showProgress();
        }
        this.adapter = new AllCateogriesAdapter(getActivity()) {
            public void load() {
                // Requests the next page only if every earlier page was full and no request is
                // pending. With pageStart 2 it needs 20 or more categories; 12
                // would stop paging.
                if (((FragmentCategory.this.pageStart - 1) * 20) <= FragmentCategory.this.categories.getCategories().size() && FragmentCategory.this.llProgress != null && FragmentCategory.this.llProgress.getVisibility() == View.GONE) {
                    FragmentCategory.this.getData(FragmentCategory.this.pageStart);
                }
            }
        };
        this.listView.setAdapter(this.adapter);
    }

    public CategoryAll getCategories() {
        return this.categories;
    }

    public void onResume() {
        // Records a screen view named Image~FragmentCategory with the analytics tracker.
        AppController.getInstance().getDefaultTracker().setScreenName("Image~" + getClass().getSimpleName());
        AppController.getInstance().getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());
        super.onResume();
        if (this.categories != null) {
            setAdapterData();
        }
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The first visible moment with no categories and nothing pending fetches page 1; later
        // visits only regroup what is already held.
        if (isVisibleToUser) {
            if (this.categories == null) {
                if (!this.loading) {
                    getData(this.pageStart);
                }
            } else {
                setAdapterData();
            }
        }
    }

    /**
     * Builds and queues the POST for page pageNo and shows the spinner; the outcome arrives later
     * through the two listeners.
     */
    public void getData(final int pageNo) {
        String tag_string_req = "string_req";
        showProgress();
        String url = "https://images.example/api/category/get_all_categories";
        StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            public void onResponse(String response) {
                // Reset before parsing, so a parse failure still leaves the fragment able to
                // request again.
                loading = false;
                Log.d("FragmentCategorylog", response.toString());
                try {
                    ObjectMapper objectMapper = new ObjectMapper();
                    // The first page becomes the store and later pages append to it: a second page
                    // of 20 after 20 gives 40 categories, which lets load() ask for page 3.
                    if (categories == null) {
                        categories = objectMapper.readValue(response, CategoryAll.class);
                    } else {
                        CategoryAll tmp = objectMapper.readValue(response, CategoryAll.class);
                        categories.getCategories().addAll(tmp.getCategories());
                    }
                    setAdapterData();
                    // Skipped when parsing throws, so the same page is requested next time.
                    pageStart++;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                hideProgress();
                AppController.getInstance().getDefaultTracker().send(new HitBuilders.EventBuilder().setCategory("ListLoad").setAction("Categories").setLabel("Completed").build());
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                loading = false;
                error.printStackTrace();
                VolleyLog.d("FragmentCategorylog", "Error: " + error.getMessage());
                FragmentCategory.this.hideProgress();
                String error_text = "Check your connection and try again.";
                // If Utils.isInternetAvaliable reports a connection, the message blames the server
                // instead of the network.
                if (Utils.isInternetAvaliable(MainViewActivity.getInstance())) {
                    error_text = "The server encountered a temporary error. Please retry after sometime.";
                }
                // Indefinite Snackbar with a red action. Retry requests pageStart
                // again, since an error never advances it.
                Snackbar.make(FragmentCategory.this.mWaveSwipeRefreshLayout, error_text, Snackbar.LENGTH_INDEFINITE).setAction("Retry", new View.OnClickListener() {
                    public void onClick(View v) {
                        FragmentCategory.this.getData(FragmentCategory.this.pageStart);
                    }
                }).setActionTextColor(Color.RED).show();
                AppController.getInstance().getDefaultTracker().send(new HitBuilders.EventBuilder().setCategory("ListLoad").setAction("Categories").setLabel("Error").build());
            }
        }) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap();
                // PageNo comes from the argument fixed when getData ran, so each request asks for
                // the page it was built for.
                params.put("PageNo", String.valueOf(pageNo));
                return params;
            }

            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap();
                // Adds a Hashkey header produced by Utils.getKeyHash for the main activity.
                params.put("Hashkey", Utils.getKeyHash(MainViewActivity.getInstance()));
                return params;
            }
        };
        // Marked pending just before queueing, which keeps setUserVisibleHint from queueing a
        // duplicate first page.
        this.loading = true;
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    private void setAdapterData() {
        // A fresh list on every call, holding rows for all the categories loaded so far.
        ArrayList<CategoryViewHandler> data = new ArrayList();
        // Pair consecutive categories into one row; the last row may hold a single category.
        for (int i = 0; i < this.categories.getCategories().size(); i++) {
            CategoryViewHandler h = new CategoryViewHandler();
            h.Add(this.categories.getCategories().get(i));
            h.setCatType(CategoryViewHandler.TYPE.SINGLE);
            try {
                List<CategoryInfo> categories = this.categories.getCategories();
                // Steps i to the second category of the row. With 3 categories the rows are (0,1)
                // and then 2 alone: get(3) throws, the row stays SINGLE, and the loop's own
                // increment then ends it.
                i++;
                h.Add(categories.get(i));
                h.setCatType(CategoryViewHandler.TYPE.DOUBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            data.add(h);
        }
        this.adapter.setData(data);
    }
}
