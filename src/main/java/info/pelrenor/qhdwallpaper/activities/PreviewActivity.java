/*
 * Pages full-screen through the wallpapers held by the app singleton, starting at the intent's
 * position, and can fetch more pictures or a single picture from the server. onCreate copies the
 * pictures, works out the next page number, picks the URL pattern for the list type, and wires the
 * ViewPager to a PreviewPagerAdapter and a PreviewPageChangeListener. loadData and loadImageData
 * show the progress view and queue a PreviewRequest that is given PreviewListener objects. The
 * info button opens a dialog built from one PictureInfo. Banner, interstitial and native ad loads
 * run alongside.
 */
package info.pelrenor.qhdwallpaper.activities;

import android.app.Dialog;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.c1_2;
import androidx.emoji2.text.n_2;
import androidx.viewpager.widget.ViewPager;

import com.anton46.collectionitempicker.CollectionPicker;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import enums.ListType;

import f6.e_2;
import f6.f;
import f6.g_2;
import f6.k_2;
import f6.t_2;

import fragments.ImagePreviewFragment;

import g.m_2;

import h2.i_2;

import info.pelrenor.qhdwallpaper.QHDWallpapers;
import info.pelrenor.qhdwallpaper.R;
import info.pelrenor.qhdwallpaper.models.PictureInfo;

import java.util.ArrayList;
import java.util.Objects;

import k4.u0_2;

import m5.c_2;

import n6.r2_2;

import n7.ml;
import n7.sj;

import ui.BaseActivity;
import ui.DialogCloseListener;
import ui.InfoDialogDismissListener;
import ui.InterstitialContentCallback;
import ui.NativeAdCollector;
import ui.NativeAdEventListener;
import ui.PreviewClickListener;
import ui.PreviewListener;
import ui.PreviewPageChangeListener;
import ui.PreviewPagerAdapter;
import ui.PreviewRequest;
import ui.SourceClickListener;

import utils.Utils;

import views.LicenseIconView;

public class PreviewActivity extends BaseActivity {

    public static final int NO_FLAGS = 0;
    public ArrayList<PictureInfo> pictures = new ArrayList<>();
    public int position = 0;
    public ViewPager pager;
    public PreviewPagerAdapter adapter;
    public ImageView infoButton;
    public LinearLayout progressView;
    /**
     * Guards showImageInfoDialog against opening a second dialog; it is set to true only after a
     * dialog has actually been shown.
     */
    public boolean infoDialogShowing = false;
    /**
     * totalPages is the next page number to request, not a count of pages: 42 pictures give 3.
     * currentPosition holds the pager item shown once setup ends.
     */
    public int totalPages, currentPosition;
    public String id;
    public ListType type;
    public String urlFormat;
    public q6.a_2 nativeAd;
    public final SparseArray cachedViews = new SparseArray();
    /**
     * Filled by the NativeAdCollector created in preLoadAd.
     */
    public final ArrayList nativeAds = new ArrayList();

    public final void hideProgressView() {
        Utils.log("PreviewActivity", "hideProgressView");
        if (progressView != null)
            progressView.setVisibility(View.GONE);
    }

    /**
     * Static, so it works on whichever PreviewActivity is passed; the page put in the URL is
     * totalPages.
     */
    public static void loadData(PreviewActivity activity) {
        Utils.log("PreviewActivity", "loadData");
        Utils.log("PreviewActivity", "showProgressView");
        if (activity.progressView != null) {
            activity.progressView.setVisibility(View.VISIBLE);
        }

        // Only CATEGORY, TAG, SUGGESTIONS and SEARCH patterns take an id, placed before the page;
        // every other type gets the page alone.
        String url = activity.type == ListType.CATEGORY || activity.type == ListType.TAG ||
                activity.type == ListType.SUGGESTIONS || activity.type == ListType.SEARCH
                ? String.format(activity.urlFormat, activity.id, activity.totalPages)
                : String.format(activity.urlFormat, activity.totalPages);

        // The two PreviewListener objects get codes 0 and 1; loadImageData uses 2 and 3, and the
        // tag picker uses 4.
        i_2 stringRequest = new PreviewRequest(activity, url, new PreviewListener(activity, 0),
                new PreviewListener(activity, 1), 1);
        stringRequest.L = false;
        QHDWallpapers.getInstance().addToRequestQueue(stringRequest);
    }

    public final void loadImageData(String id) {
        Utils.log("PreviewActivity", "loadImageData");
        Utils.log("PreviewActivity", "showProgressView");
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }

        // Fetches one picture by id under the picture/<id> path of the same base URL.
        i_2 stringRequest = new PreviewRequest(this, s4.d_2.N + String.format("picture/%s", id),
                new PreviewListener(this, 2), new PreviewListener(this, 3), 0);
        stringRequest.L = false;
        QHDWallpapers.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.log("PreviewActivity", "onCreate");

        setContentView(R.layout.activity_preview);

        pager = findViewById(R.id.view_pager);
        final ImageView backButton = findViewById(R.id.iv_back);
        infoButton = findViewById(R.id.iv_info);
        backButton.setVisibility(View.VISIBLE);
        infoButton.setVisibility(View.VISIBLE);
        findViewById(R.id.tv_message).setVisibility(View.VISIBLE);

        Utils.log("PreviewActivity", "hideHdMessage");
        // A runnable is posted to run 3000 ms after creation; the log line before it names this
        // step hideHdMessage.
        new Handler().postDelayed(new androidx.activity.d_2(this, 9), 3000);
        progressView = findViewById(R.id.ll_progress_view_main);
        if (getIntent() != null && getIntent().hasExtra("type")) {
            type = (ListType) getIntent().getSerializableExtra("type");
        }

        if (getIntent() != null && getIntent().hasExtra("position")) {
            // The default 1 applies only if the extra exists but cannot be read as an int; without
            // the extra, position stays 0.
            position = getIntent().getIntExtra("position", 1);
        }

        pictures.clear();
        // Copied into this activity's own list, so later additions or removals in the singleton's
        // list do not change what this pager holds.
        pictures.addAll(QHDWallpapers.getInstance().pictures);
        // With nothing to preview, the activity finishes and returns before any view is wired.
        if (pictures.size() == 0) {
            finish();
            return;
        }

        try {
            // 21 pictures per page; the next page follows the loaded ones
            int size = pictures.size();
            double pages = size / 21.0;
            // floor(size / 21) + 1: 42 pictures give 3, 50 give 3, and 20 give 1.
            totalPages = (int) Math.floor(pages) + 1;
        } catch (NullPointerException e) {
            o9.c_2.a().b(e);
            finish();
            return;
        }

        // LIKED lists get no URL pattern, so urlFormat stays null for them.
        if (type != ListType.LIKED) {
            urlFormat = Utils.getUrlFormat(type);
        }

        if (getIntent() != null && getIntent().hasExtra("ID")) {
            id = getIntent().getStringExtra("ID");
        }

        adapter = new PreviewPagerAdapter(PreviewActivity.this, l(), pictures);
        pager.setOffscreenPageLimit(1);
        // The pager does not save its own state, so the starting item always comes from the
        // intent's position.
        pager.setSaveEnabled(false);
        pager.setAdapter(adapter);
        pager.setCurrentItem(position);
        // Read back from the pager rather than copied from position, so it matches the item the
        // pager actually shows.
        currentPosition = pager.getCurrentItem();

        PreviewPageChangeListener listener = new PreviewPageChangeListener(this);
        // The listener is appended straight to the pager's x0 list, which is created first if it
        // is null.
        if (pager.x0 == null) {
            pager.x0 = new ArrayList<>();
        }

        pager.x0.add(listener);
        backButton.setOnClickListener(new PreviewClickListener(this, 0));

        infoButton.setOnClickListener(new PreviewClickListener(this, 1));

        preLoadAd();
        loadBanner();
    }

    /**
     * super.showAds runs first. Then an interstitial load starts with a c_2 built around an
     * InterstitialContentCallback. Any exception goes to o9.c_2.a().b instead of ending the
     * activity.
     */
    @Override
    public final void showAds() {
        super.showAds();
        Utils.log("PreviewActivity", "showAds");
        try {
            InterstitialContentCallback builder = new InterstitialContentCallback(this, 1);

            g_2 adRequestBuilder = new g_2();
            f6.h_2 adRequest = new f6.h_2(adRequestBuilder);
            q6.a_2.a(this, "0", adRequest, new c_2(this, builder, 2));
        } catch (Exception e) {
            o9.c_2.a().b(e);
        }
    }

    public final void showError() {
        Utils.log("PreviewActivity", "showError");
        m_2 handler = new m_2(this, Looper.getMainLooper(), 8);
        try {
            // The server message is picked when u0_2.f0(this) returns true, the connection message
            // otherwise; the text and a main-looper handler are then passed to the UI thread
            // together.
            String error = u0_2.f0(this)
                    ? "The server encountered a temporary error. Please retry after sometime."
                    : "Check your connection and try again.";
            runOnUiThread(new n_2(this, error, handler, 8));

        } catch (Exception e) {
            o9.c_2.a().b(e);
        }
    }

    private void loadBanner() {
        Utils.log("PreviewActivity", "loadBanner");
        if (!QHDWallpapers.getInstance().adFree) {
            if (QHDWallpapers.adsEnabled) {
                k_2 adView = new k_2(this);
                adView.setAdUnitId(getString(R.string.banner));
                final FrameLayout adContainer = findViewById(R.id.adContainer);
                adContainer.removeAllViews();
                adContainer.addView(adView);
                adView.setAdSize(getAdSize());
                g_2 builder = new g_2();
                f6.h_2 adRequest = new f6.h_2(builder);
                adView.setAdListener(new m5.e_2(this, adContainer, 5));
                adView.a(adRequest);
            }
        }
    }

    public final void showImageInfoDialog(final PictureInfo pi) {
        Utils.log("PreviewActivity", "showImageInfoDialog");
        Dialog dialog;
        try {
            if (infoDialogShowing) return; // prevent multiple dialogs

            // The dialog is built inside a try that catches only IllegalStateException; if one is
            // thrown, it is reported and no dialog is shown.
            dialog = new Dialog(this, R.style.Base_Theme_AppCompat_Dialog_Alert);
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_image_info);

            CollectionPicker cp_tags = dialog.findViewById(R.id.cp_tags);
            c1_2 tv_photographer = dialog.findViewById(R.id.tv_photographer);
            final c1_2 tv_source = dialog.findViewById(R.id.tv_source);
            final LinearLayout copyrightLicenses = dialog.findViewById(R.id.ll_copyrights);
            TextView tv_licence = dialog.findViewById(R.id.tv_licence);
            TextView tv_download_count = dialog.findViewById(R.id.tv_download_count);
            Button iv_close = dialog.findViewById(R.id.iv_close);

            tv_photographer.setText(pi.getN());
            tv_source.setText(pi.getS());
            tv_download_count.setText(String.valueOf(pi.getD()));

            ArrayList<j2.d_2> tags = new ArrayList<>();
            // Split on a literal '|', escaped because split takes a regex: the first part is the
            // license text and the rest are icon codes. For example, 'CC BY-SA|by|sa' shows 'CC
            // BY-SA' with two icons, and a string without '|' shows text only.
            String[] copyrights = pi.getCr().split("\\|");

            tv_source.setOnClickListener(new SourceClickListener(this, tv_source, 0));
            iv_close.setOnClickListener(new DialogCloseListener(dialog, 1));
            tv_licence.setText(copyrights[0]);

            copyrightLicenses.removeAllViews();
            if (copyrights.length > 1) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.setMargins(5, 0, 5, 0);
                // Each code from index 1 adds a view, matched regardless of case; a code outside
                // the six known ones still adds a view, with no image set.
                for (int i = 1; i < copyrights.length; i++) {
                    ImageView imageView = new LicenseIconView(this);
                    if (copyrights[i].equalsIgnoreCase("by")) {
                        imageView.setImageResource(R.drawable.by);
                    } else if (copyrights[i].equalsIgnoreCase("nc")) {
                        imageView.setImageResource(R.drawable.nc);
                    } else if (copyrights[i].equalsIgnoreCase("nd")) {
                        imageView.setImageResource(R.drawable.nd);
                    } else if (copyrights[i].equalsIgnoreCase("sa")) {
                        imageView.setImageResource(R.drawable.sa);
                    } else if (copyrights[i].equalsIgnoreCase("cc0")) {
                        imageView.setImageResource(R.drawable.zero);
                    } else if (copyrights[i].equalsIgnoreCase("rr")) {
                        imageView.setImageResource(R.drawable.rr);
                    }

                    copyrightLicenses.addView(imageView, params);
                }
            }

            // Each tag keeps its id and shows its text upper-cased and trimmed.
            for (int i = 0; i < pi.getTags().size(); i++)
                tags.add(new j2.d_2(pi.getTags().get(i).getId(), pi.getTags().get(i).getTag().toUpperCase().trim()));

            cp_tags.setItems(tags);
            cp_tags.setOnItemClickListener(new PreviewListener(PreviewActivity.this, 4));

            dialog.setOnDismissListener(new InfoDialogDismissListener(this));
        } catch (IllegalStateException e) {
            o9.c_2.a().b(e);
            return;
        }

        try {
            // The dialog is shown only while the activity is not finishing, and the flag is set
            // only after show() returns.
            if (!isFinishing()) {
                dialog.show();
                infoDialogShowing = true;
            }
        } catch (Exception e) {
            try {
                o9.c_2.a().b(e);
            } catch (IllegalStateException ex) {
                o9.c_2.a().b(ex);
            }
        }
    }

    public final void preLoadAd() {
        Utils.log("PreviewActivity", "preLoadAd");
        if (QHDWallpapers.adsEnabled) {
            // Native ads load only when ads and native ads are both enabled; each loaded ad is
            // collected into nativeAds.
            if (QHDWallpapers.getInstance().nativeAdsEnabled) {
                e_2 builder = new e_2(this, "0");
                t_2 videoOptionsBuilder = new t_2();
                videoOptionsBuilder.a = true;
                t_2 videoOptions = new t_2(videoOptionsBuilder);

                ArrayList adList = nativeAds;
                NativeAdCollector listener = new NativeAdCollector(adList, 0);
                try {
                    // Each remote setup call catches and logs its own RemoteException, so one
                    // failed step still lets the remaining setup and the load go ahead.
                    builder.b.n2(new ml(listener, 1));
                } catch (RemoteException e) {
                    p6.b0_2.k("Failed to add google native ad listener", e);
                }
                NativeAdEventListener listener1 = new NativeAdEventListener(PreviewActivity.this, 0);
                builder.b(listener1);
                try {
                    builder.b.p0(new sj(4, false, -1, false, 1,
                            new r2_2(videoOptions), false, 0));
                } catch (RemoteException e) {
                    p6.b0_2.k("Failed to specify native ad options", e);
                }
                f adLoader = builder.a();
                g_2 adRequestBuilder = new g_2();

                f6.h_2 adRequest = new f6.h_2(adRequestBuilder);
                adLoader.a(adRequest);
            }
        }
    }

    /**
     * With no adapter or no fragments, the back press is consumed with no effect. If the current
     * page's bottomSheetBehavior has J equal to STATE_EXPANDED, B is called with STATE_COLLAPSED
     * and the back press stops there. Otherwise the default back handling runs.
     */
    @Override
    public final void onBackPressed() {
        Utils.log("PreviewActivity", "onBackPressed");
        boolean callSuper = true;
        if (adapter == null || adapter.fragments == null) return;
        ImagePreviewFragment page = adapter.getFragment(pager.getCurrentItem());

        Utils.log("ImagePreviewFragment", "onBackPressed");
        if (page.bottomSheetBehavior != null) {
            if (page.bottomSheetBehavior.J == BottomSheetBehavior.STATE_EXPANDED) {
                page.bottomSheetBehavior.B(BottomSheetBehavior.STATE_COLLAPSED);
                callSuper = false;
            }

        }

        if (callSuper) {
            super.onBackPressed();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // References are dropped after super.onDestroy; any exception thrown here only has its
        // stack trace printed.
        try {
            adapter = null;
            pager = null;
            if (nativeAd != null) {
                nativeAd = null;
            }
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On each resume, the adapter's observer b is notified under a lock on the adapter, if it is
     * set, and then adapter.a.notifyChanged() runs outside that lock.
     */
    @Override
    public final void onResume() {
        super.onResume();
        Utils.log("PreviewActivity", "onResume");

        if (adapter != null) {
            synchronized (adapter) {
                DataSetObserver observer = adapter.b;

                if (observer != null) {
                    observer.onChanged();
                }
            }

            adapter.a.notifyChanged();
        }
    }
}
