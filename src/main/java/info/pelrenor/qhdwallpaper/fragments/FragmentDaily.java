/*
 * Loads a paged image list by POST with Volley, parses each JSON reply with Jackson into Recents
 * and shows it in a ListView. The first page is requested when the fragment becomes visible with
 * nothing loaded; later pages are requested when the adapter calls load(). Each reply is appended
 * to recentsMain and advances pageStart. setAdapterData then packs the items two per row and hands
 * the rows to the adapter and to AppController. The progress panel doubles as the in-flight marker
 * that load() checks, and the adapter exists only once onActivityCreated has run.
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
import info.pelrenor.qhdwallpaper.jacksonmodel.recent.Recents;
import info.pelrenor.qhdwallpaper.model.support.CategoryViewHandler;
import info.pelrenor.qhdwallpaper.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FragmentDaily extends Fragment {
    private static final String TAG = "recentFragmentLog";
    /**
     * Holds the most recently created fragment; onCreate overwrites it, so a fragment the
     * framework recreates replaces the one getInstance built.
     */
    private static FragmentDaily instance;
    private AllRecentImageAdapter adapter;
    private ListView listView;
    private LinearLayout llProgress;
    private FrameLayout mWaveSwipeRefreshLayout;
    /**
     * Number of the next page to request; it starts at 1 and rises by one only after a reply
     * parses, so a failed page is requested again.
     */
    private int pageStart = 1;
    // True from queueing a page request until its response or error arrives.
    private boolean loading = false;
    /**
     * Every item received so far; it stays null until the first reply parses, and that null is how
     * the lifecycle methods tell that nothing has loaded yet.
     */
    private Recents recentsMain = null;
    /**
     * Rows of at most two items built from recentsMain; the same list object is cleared and
     * refilled on each rebuild.
     */
    ArrayList<CategoryViewHandler> data = new ArrayList<CategoryViewHandler>();

    /**
     * On first use it builds the fragment through Fragment.instantiate with MainViewActivity's
     * instance as context; later calls return the stored fragment.
     */
    public static FragmentDaily getInstance() {
        if (instance == null) {
            instance = (FragmentDaily) Fragment.instantiate(MainViewActivity.getInstance(), FragmentDaily.class.getName());
        }
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null root means the layout_ attributes on the layout's root view are not applied
        // against the container.
        View view = inflater.inflate(R.layout.fragment_recent, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These views are used later by the progress helpers, by the adapter setup and as the
        // anchor for the error Snackbar.
        listView = (ListView) view.findViewById(R.id.listView);
        mWaveSwipeRefreshLayout = (FrameLayout) view.findViewById(R.id.main_swipe);
        llProgress = (LinearLayout) view.findViewById(R.id.llProgress);
    }

    void showProgress() {
        // The null check lets these helpers be called before onViewCreated has looked up the
        // panel.
        if (llProgress != null)
            llProgress.setVisibility(View.VISIBLE);
    }

    void hideProgress() {
        if (llProgress != null)
            llProgress.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The spinner shows only when nothing is loaded yet; with data already held, the list
        // appears without it.
        if (recentsMain == null) {
            showProgress();
        }
        // load() is the adapter's hook for more data; this override decides whether a next page is
        // fetched.
        adapter = new AllRecentImageAdapter(getActivity(), AllRecentImageAdapter.TYPE.RECENT) {
            @Override
            public void load() {
                // The next page is fetched only while earlier pages came back full at 20 items.
                // After two pages pageStart is 3, and 40 <= size holds for 40 items but not for
                // 35, so a short page ends paging. A visible panel means a request is pending, so
                // calls made meanwhile are skipped.
                if ((FragmentDaily.this.pageStart - 1) * 20 <= FragmentDaily.this.recentsMain.getRecents().size()) {
                    if (FragmentDaily.this.llProgress != null && FragmentDaily.this.llProgress.getVisibility() == View.GONE) {
                        FragmentDaily.this.getData(FragmentDaily.this.pageStart);
                    }
                }
            }
        };
        listView.setAdapter(adapter);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the tab becomes visible with nothing loaded and no request out, page 1 is
        // requested; otherwise the rows are rebuilt from the data already held.
        if (isVisibleToUser) {
            if (recentsMain == null) {
                if (!loading) {
                    getData(pageStart);
                }
            } else {
                setAdapterData();
            }
        }
    }

    public Recents getRecents() {
        return recentsMain;
    }

    @Override
    public void onResume() {
        // Sends a screen view to the Analytics tracker before the normal resume work.
        AppController.getInstance().getDefaultTracker().setScreenName("Image~" + getClass().getSimpleName());
        AppController.getInstance().getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());
        super.onResume();
        if (recentsMain != null) {
            setAdapterData();
        }
    }

    /**
     * Queues a POST for page pageNo and returns at once; the listeners run later and update
     * recentsMain, pageStart, loading and the progress panel.
     */
    public void getData(final int pageNo) {
        String tag_string_req = "string_req";
        showProgress();
        String url = "http://api.example/api/picture_detail/get_year_download";
        StringRequest strReq = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Cleared before parsing, so a parse failure still lets setUserVisibleHint start a
                // new first-page request.
                loading = false;
                Log.d(TAG, response.toString());
                try {
                    ObjectMapper objectMapper = new ObjectMapper();
                    // The first reply becomes recentsMain; each later reply is parsed on its own
                    // and its items are appended, so the list grows page by page.
                    if (recentsMain == null) {
                        recentsMain = objectMapper.readValue(response, Recents.class);
                    } else {
                        Recents tmp = objectMapper.readValue(response, Recents.class);
                        recentsMain.getRecents().addAll(tmp.getRecents());
                    }
                    setAdapterData();
                    // This is reached only if parsing and the rebuild raised nothing; otherwise
                    // pageStart stays put and the same page is asked for next time.
                    pageStart++;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after success and parse failure alike, which re-enables load(), since
                // load() waits for the panel to be GONE; the Completed event is sent in both
                // cases.
                hideProgress();
                AppController.getInstance().getDefaultTracker().send(new HitBuilders.EventBuilder()
                        .setCategory("ListLoad").setAction("Daily").setLabel("Completed").build());
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                loading = false;
                error.printStackTrace();
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgress();
                String message;
                // The message depends on whether a connection exists, telling a server failure
                // apart from being offline.
                if (Utils.isInternetAvaliable(MainViewActivity.getInstance()))
                    message = "The server encountered a temporary error. Please retry after sometime.";
                else
                    message = "Check your connection and try again.";
                // Retry reads pageStart when tapped; since a failed request never advanced it, the
                // failed page is requested again.
                Snackbar.make(mWaveSwipeRefreshLayout, message,
                        Snackbar.LENGTH_INDEFINITE).setAction("Retry", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getData(pageStart);
                    }
                }).setActionTextColor(Color.RED).show();
                AppController.getInstance().getDefaultTracker().send(new HitBuilders.EventBuilder()
                        .setCategory("ListLoad").setAction("Daily").setLabel("Error").build());
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // pageNo is fixed when the request is built, so the request sends its own page
                // even if pageStart changes before it goes out.
                params.put("PageNo", String.valueOf(pageNo));
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Hashkey", Utils.getKeyHash(MainViewActivity.getInstance()));
                return params;
            }

        };
        // Turns off Volley's response cache so every page is fetched from the server.
        strReq.setShouldCache(false);
        // Set just before queueing; each listener clears it when its reply arrives.
        loading = true;
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    /**
     * Returns the live row list, which the next rebuild clears; AppController keeps a separate
     * copy.
     */
    public ArrayList<CategoryViewHandler> getRecentItems() {
        return data;
    }

    private void setAdapterData() {
        data.clear();
        // Packs items two per row: ++i below moves to the partner item and the loop's i++ then
        // steps past it. With 5 items the rows are [0,1], [2,3] and [4]. For the last row get(5)
        // throws, the catch swallows it, and the row keeps SINGLE because setCatType(DOUBLE) is
        // skipped.
        for (int i = 0; i < recentsMain.getRecents().size(); i++) {
            CategoryViewHandler handler = new CategoryViewHandler();
            handler.Add(recentsMain.getRecents().get(i));
            handler.setCatType(CategoryViewHandler.TYPE.SINGLE);
            try {
                handler.Add(recentsMain.getRecents().get(++i));
                handler.setCatType(CategoryViewHandler.TYPE.DOUBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            data.add(handler);
        }
        // Hands the adapter the rows, the endpoint it pages from and the next page number.
        adapter.setData(data, "http://api.example/api/picture_detail/get_year_download", pageStart);
        // ArrayList.clone is shallow, so AppController gets its own list that the next clear()
        // leaves intact, holding the same handler objects.
        AppController.getInstance().setImagesHandler((ArrayList<CategoryViewHandler>) data.clone());
    }
}
