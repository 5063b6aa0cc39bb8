/*
 * Fetches a paged image list by POST through Volley, parses each JSON reply into Recents with
 * Jackson and shows the items in a ListView using an adapter of MONTHLY type. getData starts a
 * request, either when the fragment turns visible with no data or when the adapter calls load().
 * Its response appends to recentsMain, bumps pageStart and rebuilds the rows in setAdapterData,
 * which pairs items and passes the rows to both the adapter and AppController. While a request is
 * pending the progress panel is visible, and load() uses that as its guard; the adapter is built
 * only in onActivityCreated.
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

public class FragmentMonthly extends Fragment {
    private static final String TAG = "recentFragmentLog";
    /**
     * Last fragment created; onCreate replaces it, so a fragment the system recreates takes the
     * place of the one getInstance made.
     */
    private static FragmentMonthly instance;
    private AllRecentImageAdapter adapter;
    private ListView listView;
    private LinearLayout llProgress;
    private FrameLayout mWaveSwipeRefreshLayout;
    /**
     * Next page number to request; it starts at 1 and is incremented only after a reply parses, so
     * a failed page is fetched again.
     */
    private int pageStart = 1;
    // True from queueing a page request until its response or error arrives.
    private boolean loading = false;
    /**
     * Accumulated items from all pages; it is null until the first reply parses, which the
     * lifecycle methods use to tell whether anything has loaded.
     */
    private Recents recentsMain = null;
    /**
     * Rows of one or two items derived from recentsMain; each rebuild clears and refills this same
     * list.
     */
    ArrayList<CategoryViewHandler> data = new ArrayList<CategoryViewHandler>();

    /**
     * The first call creates the fragment with Fragment.instantiate, using MainViewActivity's
     * instance as context; later calls return the stored fragment.
     */
    public static FragmentMonthly getInstance() {
        if (instance == null) {
            instance = (FragmentMonthly) Fragment.instantiate(MainViewActivity.getInstance(), FragmentMonthly.class.getName());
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
        // Inflating with a null root leaves the root view's layout_ attributes unresolved against
        // the container.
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
        // The guard allows these helpers to run before onViewCreated has found the panel.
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
        // The spinner appears only for the first load; when data is already held the list shows
        // without it.
        if (recentsMain == null) {
            showProgress();
        }
        // The override of load() decides whether the adapter's request for more data turns into a
        // page fetch.
        adapter = new AllRecentImageAdapter(getActivity(), AllRecentImageAdapter.TYPE.MONTHLY) {
            @Override
            public void load() {
                // A fetch happens only while pages have come back full at 20 items. With pageStart
                // 4, 60 <= size holds for 60 items but not for 52, so a short page stops further
                // requests. The panel must be GONE, meaning nothing is pending, so repeated calls
                // do not stack up requests.
                if ((FragmentMonthly.this.pageStart - 1) * 20 <= FragmentMonthly.this.recentsMain.getRecents().size()) {
                    if (FragmentMonthly.this.llProgress != null && FragmentMonthly.this.llProgress.getVisibility() == View.GONE) {
                        FragmentMonthly.this.getData(FragmentMonthly.this.pageStart);
                    }
                }
            }
        };
        listView.setAdapter(adapter);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible triggers the first-page fetch when nothing is loaded and nothing is in
        // flight; with data present it only rebuilds the rows.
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
        // Records a screen view with the Analytics tracker before the normal resume work.
        AppController.getInstance().getDefaultTracker().setScreenName("Image~" + getClass().getSimpleName());
        AppController.getInstance().getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());
        super.onResume();
        if (recentsMain != null) {
            setAdapterData();
        }
    }

    /**
     * Builds and queues a POST for page pageNo and returns immediately; the listeners later update
     * the shared fields and the progress panel.
     */
    public void getData(final int pageNo) {
        String tag_string_req = "string_req";
        showProgress();
        String url = "http://api.example/api/picture_detail/get_month_download";
        StringRequest strReq = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Cleared before parsing, so a failed parse still allows a new first-page request
                // from setUserVisibleHint.
                loading = false;
                Log.d(TAG, response.toString());
                try {
                    ObjectMapper objectMapper = new ObjectMapper();
                    // The first reply becomes recentsMain; each later reply is parsed separately
                    // and only its items are appended.
                    if (recentsMain == null) {
                        recentsMain = objectMapper.readValue(response, Recents.class);
                    } else {
                        Recents tmp = objectMapper.readValue(response, Recents.class);
                        recentsMain.getRecents().addAll(tmp.getRecents());
                    }
                    setAdapterData();
                    // This is reached only if parsing and the rebuild raised nothing; on an
                    // exception the page number stays and the same page is requested next time.
                    pageStart++;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs whether parsing succeeded or not, so load() can fire again; the Completed
                // event is also sent in both cases.
                hideProgress();
                AppController.getInstance().getDefaultTracker().send(new HitBuilders.EventBuilder()
                        .setCategory("ListLoad").setAction("Monthly").setLabel("Completed").build());
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                loading = false;
                error.printStackTrace();
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgress();
                String message;
                // Uses the connectivity check to choose between a server-error message and an
                // offline message.
                if (Utils.isInternetAvaliable(MainViewActivity.getInstance()))
                    message = "The server encountered a temporary error. Please retry after sometime.";
                else
                    message = "Check your connection and try again.";
                // The Snackbar stays until acted on; Retry reads pageStart at tap time, which
                // still names the failed page because errors never advance it.
                Snackbar.make(mWaveSwipeRefreshLayout, message,
                        Snackbar.LENGTH_INDEFINITE).setAction("Retry", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getData(pageStart);
                    }
                }).setActionTextColor(Color.RED).show();
                AppController.getInstance().getDefaultTracker().send(new HitBuilders.EventBuilder()
                        .setCategory("ListLoad").setAction("Monthly").setLabel("Error").build());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // pageNo is captured when the request is built, so later changes to pageStart do
                // not alter what this request sends.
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
        // Turns off Volley's response caching so pages always come from the server.
        strReq.setShouldCache(false);
        // Set right before queueing; the response and error listeners both clear it.
        loading = true;
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    /**
     * Exposes the live row list, which the next rebuild clears; AppController holds its own copy.
     */
    public ArrayList<CategoryViewHandler> getRecentItems() {
        return data;
    }

    private void setAdapterData() {
        data.clear();
        // Pairs items into rows: ++i below takes the partner and the loop's i++ steps past it.
        // Three items give rows [0,1] and [2]. For the second row get(3) throws, the catch
        // swallows it, and the row stays SINGLE.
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
        // Gives the adapter the rows, the endpoint it pages from and the next page number.
        adapter.setData(data, "http://api.example/api/picture_detail/get_month_download", pageStart);
        // A shallow clone gives AppController a separate list, unaffected by the next clear(),
        // that shares the same handler objects.
        AppController.getInstance().setImagesHandler((ArrayList<CategoryViewHandler>) data.clone());
    }
}
