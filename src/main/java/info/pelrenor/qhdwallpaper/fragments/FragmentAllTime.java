/*
 * Shows an all-time list of images, fetched page by page from a POST endpoint and displayed two
 * per row. A shared instance is reached through getInstance, and onCreate keeps it pointing at the
 * running fragment. The Volley request built in getData has Jackson parse each response into
 * Recents, appends it to recentsMain, rebuilds the rows with setAdapterData and then advances
 * pageStart. setAdapterData regroups every item into CategoryViewHandler rows for both the adapter
 * and the app controller. The adapter's load callback asks for further pages, and the progress
 * view's visibility and the loading flag act as the guards against starting another request.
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
import info.pelrenor.qhdwallpaper.adapters.AllRecentImageAdapter;
import info.pelrenor.qhdwallpaper.controller.AppController;
import info.pelrenor.qhdwallpaper.jacksonmodel.recent.Recent;
import info.pelrenor.qhdwallpaper.jacksonmodel.recent.Recents;
import info.pelrenor.qhdwallpaper.model.support.CategoryViewHandler;
import info.pelrenor.qhdwallpaper.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentAllTime extends Fragment {
    private static final String TAG = "recentFragmentLog";
    /**
     * Static handle returned by getInstance; onCreate replaces it with each instance the framework
     * creates, so callers reach the live fragment.
     */
    private static FragmentAllTime instance;
    private AllRecentImageAdapter adapter;
    private ListView listView;
    private LinearLayout llProgress;
    private FrameLayout mWaveSwipeRefreshLayout;
    /**
     * Number of the next page to request, starting at 1; only a response that parses advances it.
     */
    private int pageStart = 1;
    // True from queueing a page request until its response or error arrives.
    private boolean loading = false;
    /**
     * All items loaded so far; null until the first page parses, which is how the lifecycle
     * methods tell whether anything has loaded.
     */
    private Recents recentsMain = null;
    /**
     * Rows built by setAdapterData; the same list object is cleared and refilled on each rebuild
     * and exposed through getRecentItems.
     */
    ArrayList<CategoryViewHandler> data = new ArrayList<>();

    public static FragmentAllTime getInstance() {
        if (instance == null) {
            // Created lazily with the main activity as context when no instance has registered
            // yet.
            instance = (FragmentAllTime) Fragment.instantiate(MainViewActivity.getInstance(), FragmentAllTime.class.getName());
        }
        return instance;
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recent, null);
        return view;
    }

    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.listView = (ListView) view.findViewById(R.id.listView);
        this.mWaveSwipeRefreshLayout = (FrameLayout) view.findViewById(R.id.main_swipe);
        this.llProgress = (LinearLayout) view.findViewById(R.id.llProgress);
    }

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With no data yet the spinner shows, and a visible spinner also blocks the adapter's load
        // callback until hideProgress runs.
        if (this.recentsMain == null) {
            showProgress();
        }
        this.adapter = new AllRecentImageAdapter(getActivity(), AllRecentImageAdapter.TYPE.ALLTIME) {
            public void load() {
                // Fetches the next page only while every earlier page came back full and no
                // request is in flight. For example, with pageStart 3 it needs at
                // least 40 items: two full pages of 20 pass, but 35 items stop paging.
                if (((FragmentAllTime.this.pageStart - 1) * 20) <= FragmentAllTime.this.recentsMain.getRecents().size() && FragmentAllTime.this.llProgress != null && FragmentAllTime.this.llProgress.getVisibility() == View.GONE) {
                    FragmentAllTime.this.getData(FragmentAllTime.this.pageStart);
                }
            }
        };
        this.listView.setAdapter(this.adapter);
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The first time the fragment is visible with nothing loaded and no request pending, it
        // fetches pageStart, which is still 1 because no page has parsed; otherwise it regroups
        // the loaded items into rows again.
        if (isVisibleToUser) {
            if (this.recentsMain == null) {
                if (!this.loading) {
                    getData(this.pageStart);
                }
            } else {
                setAdapterData();
            }
        }
    }

    public Recents getRecents() {
        return this.recentsMain;
    }

    public void onResume() {
        // Reports a screen view named from the class's simple name, here Image~FragmentAllTime,
        // before the usual resume work.
        AppController.getInstance().getDefaultTracker().setScreenName("Image~" + getClass().getSimpleName());
        AppController.getInstance().getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());
        super.onResume();
        // Rebuilds rows from the items already held so the list shows them again on return to the
        // screen.
        if (this.recentsMain != null) {
            setAdapterData();
        }
    }

    /**
     * Shows the spinner and queues a POST for page pageNo; the response and error handlers run
     * later and share this fragment's fields.
     */
    public void getData(final int pageNo) {
        StringRequest strReq;

        String tag_string_req = "string_req";
        showProgress();
        String url = "https://images.example/api/picture_detail/get_all_download";
        strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            public void onResponse(String response) {
                // Cleared first so the request counts as finished even if parsing below fails.
                loading = false;
                Log.d("recentFragmentLog", response.toString());
                try {
                    ObjectMapper objectMapper = new ObjectMapper();
                    // The first page becomes the item store and later pages are appended, so a
                    // second page of 20 takes a 20-item store to 40.
                    if (recentsMain == null) {
                        recentsMain = objectMapper.readValue(response, Recents.class);
                    } else {
                        Recents tmp = objectMapper.readValue(response, Recents.class);
                        recentsMain.getRecents().addAll(tmp.getRecents());
                    }
                    setAdapterData();
                    // Reached only after the parse and the rebuild succeed; a failure skips it, so
                    // the next load asks for the same page again.
                    pageStart++;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Hiding the spinner on every response re-enables the adapter's load callback,
                // even when parsing failed.
                hideProgress();
                AppController.getInstance().getDefaultTracker().send(new HitBuilders.EventBuilder().setCategory("ListLoad").setAction("AllTime").setLabel("Completed").build());
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                loading = false;
                error.printStackTrace();
                VolleyLog.d("recentFragmentLog", "Error: " + error.getMessage());
                FragmentAllTime.this.hideProgress();
                String error_text = "Check your connection and try again.";
                // The wording depends on Utils.isInternetAvaliable: if it reports a connection,
                // the message blames the server instead.
                if (Utils.isInternetAvaliable(MainViewActivity.getInstance())) {
                    error_text = "The server encountered a temporary error. Please retry after sometime.";
                }
                // The Snackbar stays until dismissed, and its action is
                // opaque red. Retry reuses pageStart, which an error never advances.
                Snackbar.make(FragmentAllTime.this.mWaveSwipeRefreshLayout, error_text, Snackbar.LENGTH_INDEFINITE).setAction("Retry", new View.OnClickListener() {
                    public void onClick(View v) {
                        FragmentAllTime.this.getData(FragmentAllTime.this.pageStart);
                    }
                }).setActionTextColor(Color.RED).show();
                AppController.getInstance().getDefaultTracker().send(new HitBuilders.EventBuilder().setCategory("ListLoad").setAction("AllTime").setLabel("Error").build());
            }
        }) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap();
                // Sends the pageNo captured when getData was called, not whatever pageStart holds
                // when Volley builds the body.
                params.put("PageNo", String.valueOf(pageNo));
                return params;
            }

            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap();
                // Each request carries a Hashkey header from Utils.getKeyHash, computed for the
                // main activity.
                params.put("Hashkey", Utils.getKeyHash(MainViewActivity.getInstance()));
                return params;
            }
        };
        // Responses are not kept in Volley's cache, so each page is fetched from the network.
        strReq.setShouldCache(false);
        // Set before queueing so that setUserVisibleHint does not start a second first-page fetch
        // while this one is pending.
        this.loading = true;
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    void showProgress() {
        if (this.llProgress != null) {
            this.llProgress.setVisibility(View.VISIBLE);
        }
    }

    void hideProgress() {
        if (this.llProgress != null) {
            this.llProgress.setVisibility(View.GONE);
        }
    }

    public ArrayList<CategoryViewHandler> getRecentItems() {
        return this.data;
    }

    /**
     * Regroups every loaded item, not just the new page, and hands the rows plus the current
     * pageStart to the adapter.
     */
    private void setAdapterData() {
        this.data.clear();
        // Pair consecutive items into one row; the last row may hold a single item.
        for (int i = 0; i < this.recentsMain.getRecents().size(); i++) {
            CategoryViewHandler handler = new CategoryViewHandler();
            handler.Add(this.recentsMain.getRecents().get(i));
            handler.setCatType(CategoryViewHandler.TYPE.SINGLE);
            try {
                List<Recent> recents = this.recentsMain.getRecents();
                // Moves i to the partner item. When the count is odd, get fails on the last pass:
                // with 5 items the rows are (0,1), (2,3) and then item 4 alone, because i reaches
                // 5 and the loop ends.
                i++;
                handler.Add(recents.get(i));
                handler.setCatType(CategoryViewHandler.TYPE.DOUBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.data.add(handler);
        }
        this.adapter.setData(this.data, "https://images.example/api/picture_detail/get_all_download", this.pageStart);
        // The app controller gets a shallow copy, so the next clear of data leaves its list of
        // rows intact.
        AppController.getInstance().setImagesHandler((ArrayList) this.data.clone());
    }
}
