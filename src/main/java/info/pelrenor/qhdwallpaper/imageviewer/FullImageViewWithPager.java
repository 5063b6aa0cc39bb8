/*
 * Shows wallpapers full screen in a swipeable pager and fetches further server pages as the user
 * nears the end. onCreate builds recents from the controller's flat image list or by flattening
 * its category handlers, then hands it to an ImageViewerPagerAdapter whose load() calls getData.
 * getData posts the page number, parses the reply by the item_type extra, appends the new images
 * to recents and the adapter, and advances pageStart. The Activity keeps itself in a static field
 * for other code to reach.
 */
package info.pelrenor.qhdwallpaper.imageviewer;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.FrameLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.fasterxml.jackson.databind.ObjectMapper;

import info.pelrenor.qhdwallpaper.R;
import info.pelrenor.qhdwallpaper.activities.MainViewActivity;
import info.pelrenor.qhdwallpaper.controller.AppController;
import info.pelrenor.qhdwallpaper.jacksonmodel.recent.CategoryItems;
import info.pelrenor.qhdwallpaper.jacksonmodel.recent.Randoms;
import info.pelrenor.qhdwallpaper.jacksonmodel.recent.Recent;
import info.pelrenor.qhdwallpaper.jacksonmodel.recent.Recents;
import info.pelrenor.qhdwallpaper.jacksonmodel.recent.TagItems;
import info.pelrenor.qhdwallpaper.model.support.CategoryViewHandler;
import info.pelrenor.qhdwallpaper.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FullImageViewWithPager extends AppCompatActivity {
    // Log tag
    private static final String TAG = "FullImageViewWithPLog";
    /**
     * Set in onCreate to the most recently created instance; getInstance returns null until one
     * has been created.
     */
    private static FullImageViewWithPager instance;
    public static String OBJECT = "object";
    public static String POSITION = "position";
    public static String ISFIRST = "isFirst";
    public static String ISDIRECT = "isDirect";
    public static String URL = "url";
    public static String PAGE_NO = "page_no";
    public static String ITEM_TYPE = "item_type";
    public static String TAG_CATEGORY_ID = "id";
    private FrameLayout flHint;
    private Button btnGotIt;
    private String url;
    private ViewPager pager;
    private String type;
    public int position;
    private ImageViewerPagerAdapter pagerAdapter;
    private ArrayList<CategoryViewHandler> data = new ArrayList<>();
    /**
     * Every image loaded so far, duplicates included; its size drives the page arithmetic in
     * pageStart and load(), while the adapter keeps its own deduplicated list.
     */
    public ArrayList<Recent> recents = new ArrayList<>();
    /**
     * Next server page to request; advanced only after a reply is handled without an exception.
     */
    private int pageStart;

    public static FullImageViewWithPager getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_viewpager);
        instance = this;
        pager = findViewById(R.id.viewpager);
        flHint = findViewById(R.id.flHint);
        btnGotIt = findViewById(R.id.btnGotIt);
        btnGotIt.setTypeface(AppController.bariolBold);

        int pos = getIntent().getIntExtra(POSITION, 0);
        if (getIntent().hasExtra(URL)) {
            url = getIntent().getStringExtra(URL);
        }
        if (getIntent().hasExtra(ITEM_TYPE)) {
            type = getIntent().getStringExtra(ITEM_TYPE);
        }
        // Direct mode copies the controller's image list as is, so the POSITION extra is used
        // unchanged as the page index.
        if (getIntent().hasExtra(ISDIRECT) && getIntent().getBooleanExtra(ISDIRECT, false)) {
            recents.clear();
            recents.addAll(AppController.getInstance().getImages());
            position = pos;
        } else {
            // Each handler adds its first image and, for DOUBLE handlers, a present second image,
            // so handler indices and page indices drift apart; POSITION names a handler and
            // isFirst picks which of its images to open.
            boolean isFirst = getIntent().getBooleanExtra(ISFIRST, true);
            data = AppController.getInstance().getImagesHandler();
            recents.clear();
            for (int i = 0; i < data.size(); i++) {
                recents.add((Recent) data.get(i).firstImage());
                if (pos == i) {
                    // Example: handler 0 is DOUBLE with two images and pos is 1; after handler 1's
                    // first image recents holds 3, so position is 2 for that image, or 3, the slot
                    // its second image takes next.
                    if (isFirst) {
                        position = recents.size() - 1;
                    } else {
                        position = recents.size();
                    }
                }

                if (data.get(i).getCatType() == CategoryViewHandler.TYPE.DOUBLE) {
                    if (data.get(i).secondImage() != null) {
                        recents.add((Recent) data.get(i).secondImage());
                    }
                }
            }
        }

        // Assumes 20 items per server page: with 45 images loaded, 45 / 20 + 1 gives page 3.
        pageStart = (recents.size() / 20) + 1;

        // The adapter starts empty and gets recents through addData, which copies and
        // deduplicates, so the two lists are not shared.
        pagerAdapter = new ImageViewerPagerAdapter(getSupportFragmentManager(), new ArrayList<Recent>()) {
            @Override
            public void load() {
                // Only screens opened with a URL fetch more, and only if the previous page came
                // back full: with pageStart 3 and 45 images, 40 <= 45 so page 3 is fetched;
                // afterwards pageStart is 4 and a fetch needs at least 60 images.
                if (getIntent().hasExtra(URL)) {
                    if (((pageStart - 1) * 20) <= (recents.size())) {
                        getData(pageStart);
                    }
                }
            }
        };
        pagerAdapter.addData(recents);
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(position);
        pagerAdapter.notifyDataSetChanged();
        ParallaxPageTransformer pageTransformer = new ParallaxPageTransformer()
                .addViewToParallax(new ParallaxPageTransformer.ParallaxTransformInformation(R.id.image, 2.0f, 2.0f))
                .addViewToParallax(new ParallaxPageTransformer.ParallaxTransformInformation(R.id.flController, -0.65f, -101.1986f));
        // True reverses the pages' drawing order; the transformer shifts the image and controller
        // views by their own factors as a page scrolls.
        pager.setPageTransformer(true, pageTransformer);
    }

    @Override
    protected void onResume() {
        super.onResume();
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    public void getData(final int pageNo) {
        // Tag used to cancel the request
        String tag_string_req = "string_req";
        // Indeterminate and not cancelable, so the user waits until one of the listeners below
        // dismisses it.
        final ProgressDialog progressHUD = ProgressDialog.show(this, "", "Loading next items...", true, false);

        StringRequest strReq = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    ObjectMapper objectMapper = new ObjectMapper();
                    ArrayList<Recent> tmp = new ArrayList<>();
                    // The item_type extra picks the JSON shape; a type other than these four adds
                    // nothing yet still advances pageStart, while a null type throws inside the
                    // try and leaves pageStart unchanged.
                    if (type.equalsIgnoreCase("recent")) {
                        Recents recentsMain = objectMapper.readValue(response, Recents.class);
                        recents.addAll(recentsMain.getRecents());
                        tmp.addAll(recentsMain.getRecents());
                    } else if (type.equalsIgnoreCase("random")) {
                        Randoms randoms = objectMapper.readValue(response, Randoms.class);
                        recents.addAll(randoms.getRandom());
                        tmp.addAll(randoms.getRandom());
                    } else if (type.equalsIgnoreCase("category")) {
                        CategoryItems categoryItems = objectMapper.readValue(response, CategoryItems.class);
                        recents.addAll(categoryItems.getImages());
                        tmp.addAll(categoryItems.getImages());
                    } else if (type.equalsIgnoreCase("tag")) {
                        TagItems tagItems = objectMapper.readValue(response, TagItems.class);
                        recents.addAll(tagItems.getImages());
                        tmp.addAll(tagItems.getImages());
                    }
                    pagerAdapter.addData(tmp);
                    pageStart++;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A separate try so the dialog is dismissed even when parsing failed.
                try {
                    if (progressHUD != null && progressHUD.isShowing()) {
                        progressHUD.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error pageStart stays the same, so the next load() asks
                // for the same page again.
                error.printStackTrace();
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                try {
                    if (progressHUD != null && progressHUD.isShowing()) {
                        progressHUD.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Sent as POST form fields; ID comes from the id extra when present, and 7 applies
                // only if that extra is not an int.
                params.put("PageNo", String.valueOf(pageNo));
                if (getIntent().hasExtra(TAG_CATEGORY_ID)) {
                    params.put("ID", String.valueOf(getIntent().getIntExtra(TAG_CATEGORY_ID, 7)));
                }
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Hashkey", Utils.getKeyHash(MainViewActivity.getInstance()));
                return params;
            }
        };

        // Turns off Volley's response cache so each page comes from the network.
        strReq.setShouldCache(false);

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }
}
