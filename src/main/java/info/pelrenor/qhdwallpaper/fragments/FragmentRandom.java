/*
 * Requests pages of images by POST through Volley, parses each JSON reply into Randoms with
 * Jackson and lists them in a ListView through AllRandomImageAdapter. The first page is requested
 * when the fragment becomes visible with nothing loaded, and later pages come from the adapter's
 * load() callback. Each reply extends randomMain and advances pageStart. setAdapterData then
 * groups items two per row for the adapter and for AppController. A visible progress panel marks a
 * request in flight, and load() waits for it to hide; the adapter exists only after
 * onActivityCreated.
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
import info.pelrenor.qhdwallpaper.adapters.AllRandomImageAdapter;
import info.pelrenor.qhdwallpaper.controller.AppController;
import info.pelrenor.qhdwallpaper.jacksonmodel.recent.Randoms;
import info.pelrenor.qhdwallpaper.model.support.CategoryViewHandler;
import info.pelrenor.qhdwallpaper.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FragmentRandom extends Fragment {
    private static final String TAG = "RandomFragmentLog";
    /**
     * Last fragment created; onCreate overwrites it, so a fragment the framework recreates
     * replaces the one getInstance made.
     */
    private static FragmentRandom instance;
    private AllRandomImageAdapter adapter;
    private ListView listView;
    private LinearLayout llProgress;
    private FrameLayout mWaveSwipeRefreshLayout;
    /**
     * Next page number to request; it begins at 1 and is incremented only after a reply parses, so
     * a failed page is requested again.
     */
    private int pageStart = 1;
    // True from queueing a page request until its response or error arrives.
    private boolean loading = false;
    /**
     * All items fetched so far; it is null until the first reply parses, and the lifecycle methods
     * use that to decide between fetching and rebuilding.
     */
    private Randoms randomMain = null;
    /**
     * Rows of one or two items rebuilt from randomMain; each rebuild clears and refills this same
     * list.
     */
    ArrayList<CategoryViewHandler> data = new ArrayList<CategoryViewHandler>();

    public static FragmentRandom getInstance() {
        // Unlike Fragment.instantiate, this builds the fragment with its constructor; the stored
        // one is returned after that.
        if (instance == null) {
            instance = new FragmentRandom();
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
        // With a null root, the layout_ attributes of the inflated root are not resolved against
        // the container.
        View view = inflater.inflate(R.layout.fragment_random, null);
        return view;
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
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These views are used later by the progress helpers, the adapter setup and the error
        // Snackbar.
        listView = (ListView) view.findViewById(R.id.listView);
        mWaveSwipeRefreshLayout = (FrameLayout) view.findViewById(R.id.main_swipe);
        llProgress = (LinearLayout) view.findViewById(R.id.llProgress);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The spinner is shown only when nothing has loaded yet.
        if (randomMain == null) {
            showProgress();
        }
        // The adapter calls load() when it wants more items; this override decides whether to
        // fetch.
        adapter = new AllRandomImageAdapter(getActivity()) {
            @Override
            public void load() {
                // The next page is fetched only while pages keep arriving full at 20 items. After
                // one page pageStart is 2, and 20 <= size holds for 20 items but not for 12, so a
                // short page ends paging. A GONE panel means nothing is pending, which keeps
                // repeated calls from queueing extra requests.
                if ((FragmentRandom.this.pageStart - 1) * 20 <= FragmentRandom.this.randomMain.getRandom().size()) {
                    if (FragmentRandom.this.llProgress != null && FragmentRandom.this.llProgress.getVisibility() == View.GONE) {
                        FragmentRandom.this.getData(FragmentRandom.this.pageStart);
                    }
                }
            }
        };
        listView.setAdapter(adapter);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // On becoming visible, page 1 is requested if nothing is loaded and no request is out;
        // otherwise the rows are rebuilt.
        if (isVisibleToUser) {
            if (randomMain == null) {
                if (!loading) {
                    getData(pageStart);
                }
            } else {
                setAdapterData();
            }
        }
    }

    public Randoms getRandoms() {
        return randomMain;
    }

    @Override
    public void onResume() {
        // Reports a screen view to the Analytics tracker before the normal resume work.
        AppController.getInstance().getDefaultTracker().setScreenName("Image~" + getClass().getSimpleName());
        AppController.getInstance().getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());
        super.onResume();
        if (randomMain != null) {
            setAdapterData();
        }
    }

    /**
     * Queues a POST for page pageNo and returns at once; the listeners later change randomMain,
     * pageStart, loading and the panel.
     */
    public void getData(final int pageNo) {
        String tag_string_req = "string_req";
        showProgress();
        String url = "http://api.example/api/random/get_random";
        StringRequest strReq = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Cleared before parsing, so a failed parse still allows setUserVisibleHint to
                // retry the first page.
                loading = false;
                Log.d(TAG, "Length::" + response.toString().length() + "     " + response.toString());
                try {
                    ObjectMapper objectMapper = new ObjectMapper();
                    // The first reply becomes randomMain; each later reply is parsed on its own
                    // and its items are appended.
                    if (randomMain == null) {
                        randomMain = objectMapper.readValue(response, Randoms.class);
                    } else {
                        Randoms tmp = objectMapper.readValue(response, Randoms.class);
                        randomMain.getRandom().addAll(tmp.getRandom());
                    }
                    setAdapterData();
                    // This is reached only if parsing and the rebuild raised nothing; after an
                    // exception the same page number is requested again.
                    pageStart++;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after success or parse failure, which re-enables load(); the Completed
                // event is also sent in both cases.
                hideProgress();
                AppController.getInstance().getDefaultTracker().send(new HitBuilders.EventBuilder()
                        .setCategory("ListLoad").setAction("Random").setLabel("Completed").build());
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                loading = false;
                error.printStackTrace();
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgress();
                String message;
                // The message depends on connectivity, telling a server error apart from being
                // offline.
                if (Utils.isInternetAvaliable(MainViewActivity.getInstance()))
                    message = "The server encountered a temporary error. Please retry after sometime.";
                else
                    message = "Check your connection and try again.";
                // Retry reads pageStart when tapped; errors never advance it, so the failed page
                // is asked for again.
                Snackbar.make(mWaveSwipeRefreshLayout, message,
                        Snackbar.LENGTH_INDEFINITE).setAction("Retry", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getData(pageStart);
                    }
                }).setActionTextColor(Color.RED).show();
                AppController.getInstance().getDefaultTracker().send(new HitBuilders.EventBuilder()
                        .setCategory("ListLoad").setAction("Random").setLabel("Error").build());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // pageNo is fixed when the request is built, so this request's page does not
                // follow later changes to pageStart.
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
        // Disables Volley's response cache so each page is fetched from the server.
        strReq.setShouldCache(false);
        // Set just before queueing; both listeners clear it when the request finishes.
        loading = true;
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    /**
     * Returns the live row list that the next rebuild clears; AppController keeps a separate copy.
     */
    public ArrayList<CategoryViewHandler> getRandomItems() {
        return data;
    }

    private void setAdapterData() {
        data.clear();
        // Groups items two per row: ++i below takes the partner and the loop's i++ moves past it.
        // Seven items give [0,1], [2,3], [4,5] and [6]. For the last row get(7) throws, the catch
        // swallows it, and the row stays SINGLE.
        for (int i = 0; i < randomMain.getRandom().size(); i++) {
            CategoryViewHandler handler = new CategoryViewHandler();
            handler.Add(randomMain.getRandom().get(i));
            handler.setCatType(CategoryViewHandler.TYPE.SINGLE);
            try {
                handler.Add(randomMain.getRandom().get(++i));
                handler.setCatType(CategoryViewHandler.TYPE.DOUBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            data.add(handler);
        }
        // Unlike the other lists, this adapter receives only the rows, with no endpoint or page
        // number.
        adapter.setData(data);
        // A shallow clone gives AppController its own list, unaffected by the next clear(), that
        // shares the same handlers.
        AppController.getInstance().setImagesHandler((ArrayList<CategoryViewHandler>) data.clone());
    }
}
