/*
 * Loads the weekly-download image list page by page from a POST endpoint and shows it in a
 * ListView through an AllRecentImageAdapter of type WEEKLY. The first time the fragment becomes
 * visible, getData fetches page 1. From then on, the adapter's load() callback requests the
 * following pages. Each response is appended to recentsMain, split into one- or two-item rows by
 * setAdapterData, and passed to the adapter and to AppController. A visible progress view marks a
 * request in flight: getData shows it, both listeners hide it, and load() only fetches when it is
 * gone.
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

public class FragmentWeekly extends Fragment {
    private static final String TAG = "recentFragmentLog";
    /**
     * Set by getInstance when empty and replaced in onCreate, so once created by the framework it
     * refers to the running fragment.
     */
    private static FragmentWeekly instance;
    private ListView listView;
    private AllRecentImageAdapter adapter;


    private LinearLayout llProgress;
    private FrameLayout mWaveSwipeRefreshLayout;

    /**
     * Page to request next, starting at 1. It is bumped only after a response parses, so the same
     * page is asked for again after any failure.
     */
    private int pageStart = 1;
    // True from queueing a page request until its response or error arrives.
    private boolean loading = false;
    /**
     * Stays null until the first page is parsed. It then accumulates every fetched item in the
     * order the pages arrived.
     */
    private Recents recentsMain = null;

    public static FragmentWeekly getInstance() {
        if (instance == null) {
            // Built through Fragment.instantiate from the class name, using the main activity as
            // context.
            instance = (FragmentWeekly) FragmentWeekly.instantiate(MainViewActivity.getInstance(), FragmentWeekly.class.getName());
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
        View view = inflater.inflate(R.layout.fragment_recent, null);

        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (ListView) view.findViewById(R.id.listView);
        mWaveSwipeRefreshLayout = (FrameLayout) view.findViewById(R.id.main_swipe);
        llProgress = (LinearLayout) view.findViewById(R.id.llProgress);


    }

    /**
     * Null-checked because getData may run from setUserVisibleHint before onViewCreated has found
     * the view.
     */
    void showProgress() {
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
        // Shows the spinner here when nothing is loaded yet, since an earlier showProgress call
        // may have run before the view existed.
        if (recentsMain == null) {
            showProgress();
        }
        adapter = new AllRecentImageAdapter(getActivity(), AllRecentImageAdapter.TYPE.WEEKLY) {
            @Override
            public void load() {
                // Counts 20 items per full page. After two pages pageStart is 3, so page 3 is
                // fetched only if at least 40 items are held. Exactly 40 passes, while 33 fails
                // and ends paging.
                if (((pageStart - 1) * 20) <= recentsMain.getRecents().size()) {
                    // A gone spinner means no request is pending, so rapid load() calls cannot
                    // queue duplicate requests for one page.
                    if (llProgress != null && llProgress.getVisibility() == View.GONE) {
                        getData(pageStart);
                    }
                }
            }
        };
        listView.setAdapter(adapter);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // On the first visible moment the initial page is fetched unless a request is already
        // queued. Once data exists, becoming visible just rebuilds the rows.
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
        AppController.getInstance().getDefaultTracker().setScreenName("Image~" + getClass().getSimpleName());
        AppController.getInstance().getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());
        super.onResume();

        if (recentsMain != null) {
            setAdapterData();
        }
    }

    public void getData(final int pageNo) {
        String tag_string_req = "string_req";
        showProgress();
        String url = "http://images.example/api/picture_detail/get_week_download";


        // A POST request whose listeners receive either the body or a VolleyError. The overrides
        // add the PageNo form field and a Hashkey header taken from Utils.getKeyHash.
        StringRequest strReq = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                loading = false;
                Log.d(TAG, response.toString());
                try {
                    ObjectMapper objectMapper = new ObjectMapper();
                    // The first page's object becomes the store. Each later page is parsed
                    // separately and only its item list is appended.
                    if (recentsMain == null) {
                        recentsMain = objectMapper.readValue(response, Recents.class);
                    } else {
                        Recents tmp = objectMapper.readValue(response, Recents.class);
                        recentsMain.getRecents().addAll(tmp.getRecents());

                    }

                    setAdapterData();
                    // Advanced after setAdapterData, so the adapter receives the page number that
                    // was just loaded. A parse exception skips this line and the page number is
                    // kept.
                    pageStart++;


                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Always hides the spinner after a response, even an unparsable one, re-enabling
                // load().
                hideProgress();
                AppController.getInstance().getDefaultTracker().send(new HitBuilders.EventBuilder().setCategory("ListLoad").setAction("Weekly").setLabel("Completed").build());

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                loading = false;

                error.printStackTrace();
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgress();

                // With a working network the failure is presented as a server problem; otherwise
                // the user is asked to check the connection.
                String errorMsg = Utils.isInternetAvaliable(MainViewActivity.getInstance()) ?
                        "The server encountered a temporary error. Please retry after sometime." :
                        "Check your connection and try again.";

                Snackbar snackbar = Snackbar.make(mWaveSwipeRefreshLayout, errorMsg, Snackbar.LENGTH_INDEFINITE)
                        .setAction("Retry", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Requests the failed page again, because pageStart is unchanged
                                // on error.
                                getData(pageStart);
                            }
                        })
                        .setActionTextColor(Color.RED);
                snackbar.show();

                AppController.getInstance().getDefaultTracker().send(new HitBuilders.EventBuilder().setCategory("ListLoad").setAction("Weekly").setLabel("Error").build());
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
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

        // Caching is disabled so each page request reaches the server.
        strReq.setShouldCache(false);
        loading = true;
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }


    /**
     * Rows shown by the list. getRecentItems returns this same object, which setAdapterData clears
     * and refills on every rebuild.
     */
    ArrayList<CategoryViewHandler> data = new ArrayList<>();

    public ArrayList<CategoryViewHandler> getRecentItems() {
        return data;
    }

    private void setAdapterData() {
        // Starts from an empty list and regroups every held item, so rows do not pile up when this
        // runs again on resume or visibility.
        data.clear();

        // Items are grouped in pairs; a trailing odd item stays single
        for (int i = 0; i < recentsMain.getRecents().size(); i++) {
            CategoryViewHandler categoryViewHandler = new CategoryViewHandler();
            categoryViewHandler.Add(recentsMain.getRecents().get(i));
            categoryViewHandler.setCatType(CategoryViewHandler.TYPE.SINGLE);

            try {
                // Takes the following item as the row's second slot. For 3 items the rows are
                // (0,1) and (2): at i 2, get(3) throws, the row remains SINGLE, and i becomes 3,
                // which ends the loop.
                categoryViewHandler.Add(recentsMain.getRecents().get(++i));
                categoryViewHandler.setCatType(CategoryViewHandler.TYPE.DOUBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }

            data.add(categoryViewHandler);
        }
        // Passes the rows together with the endpoint and the current page number.
        adapter.setData(data, "http://images.example/api/picture_detail/get_week_download", pageStart);

        // A shallow clone goes to AppController, so later clearing of data leaves its copy intact,
        // though the row objects are shared.
        AppController.getInstance().setImagesHandler((ArrayList<CategoryViewHandler>) data.clone());
    }


}
