/*
 * Full-screen, swipeable viewer for the app's premium pictures. onCreate copies the app-wide
 * premium list into the view model, builds a pager adapter over it and opens at the position given
 * in the intent. It then wires the two navigation controls, requests a banner when ads are
 * allowed, and requests an interstitial in every case. fetchPhotoPage and loadPicture queue
 * uncached requests on the shared application queue and hand the results to PreviewListener
 * instances. showLoadError and showImageInfoDialog present errors and picture details. These paths
 * read state that onCreate sets up: progressLayout, pageCount and the view model's list.
 */
package info.pelrenor.qhdwallpaper.activities.premiumpreview;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.toolbox.StringRequest;
import com.anton46.collectionitempicker.CollectionPicker;
import com.anton46.collectionitempicker.Item;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.api.ApiConfig;

import bindings.ActivityPreviewBinding;

import app.handlers.AdLoadCallback;
import app.handlers.BaseBillingActivity;
import app.requests.ApiRequest;

import callbacks.BannerAdListener;

import alerts.RetrySnackbar;

import network.NetworkUtils;

import app.core.UiHandler;

import info.pelrenor.qhdwallpaper.QHDWallpapers;
import info.pelrenor.qhdwallpaper.R;
import info.pelrenor.qhdwallpaper.models.PictureInfo;

import java.util.ArrayList;

import crash.CrashReporter;

import preview.PreviewListener;
import preview.PremiumPagerAdapter;
import preview.PremiumPreviewViewModel;

import app.core.ActionRunnable;

import viewer.LinkClickListener;
import viewer.PreviewClickListener;

public class PremiumPreviewActivity extends BaseBillingActivity {

    /**
     * Template for page requests; fetchPhotoPage fills the %d slot with pageCount.
     */
    public final String photosUrlFormat = "https://photos.example/api/photos?page=%d";
    /**
     * Holds the list the pager adapter shows; ViewModelProvider keeps it across configuration
     * changes, but onCreate refills it every time.
     */
    public PremiumPreviewViewModel viewModel;

    public PremiumPagerAdapter photoAdapter;
    public ViewPager viewPager;
    public LinearLayout progressLayout;
    /**
     * Pager index to open at; it stays 0 unless the intent carries a "position" extra.
     */
    public int startPosition = 0;
    /**
     * Page number that fetchPhotoPage requests, derived in onCreate from how many pictures are
     * already held.
     */
    public int pageCount;
    public InterstitialAd interstitialAd;
    public int loadAttempts = 0;
    /**
     * Guards showImageInfoDialog against stacking dialogs; it is set only after show() returns and
     * is cleared by the dialog's dismiss listener.
     */
    public boolean dialogShown = false;
    public ActivityPreviewBinding binding;
    public AppCompatImageView nextButton;

    /**
     * Reads all state from the passed activity rather than from an instance; it shows the progress
     * layout only if onCreate has already bound it, then queues a request for page pageCount.
     */
    public static void fetchPhotoPage(final PremiumPreviewActivity activity) {

        if (activity.progressLayout != null) {
            activity.progressLayout.setVisibility(View.VISIBLE);
        }

        // For example, a pageCount of 3 fills the template's %d with 3.
        String url = String.format(activity.photosUrlFormat, activity.pageCount);
        StringRequest stringRequest = new ApiRequest(activity, url, new PreviewListener(activity, 2), new PreviewListener(activity, 3), 3);
        // Volley caching is off, so each call goes to the network instead of returning an earlier
        // stored response.
        stringRequest.setShouldCache(false);
        QHDWallpapers.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Requests one picture's details by id, inserted as a path segment under ApiConfig.apiNewUrl;
     * for example, picId "42" appends "picture/42".
     */
    public final void loadPicture(String picId) {

        if (progressLayout != null) {
            progressLayout.setVisibility(View.VISIBLE);
        }

        StringRequest stringRequest = new ApiRequest(this, ApiConfig.apiNewUrl + String.format("picture/%s", picId), new PreviewListener(this, 0), new PreviewListener(this, 1), 2);
        stringRequest.setShouldCache(false);
        QHDWallpapers.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Loading is asynchronous and the outcome is delivered to AdLoadCallback, so this call itself
     * does not assign interstitialAd.
     */
    public final void loadInterstitialAd() {

        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", requestBuilder.build(), new AdLoadCallback(this, null, 3));
    }

    /**
     * Chooses the message by connectivity: when online, the server is blamed; when offline, the
     * connection is. The snackbar is posted through runOnUiThread, so callers need not be on the
     * main thread.
     */
    public final void showLoadError() {

        UiHandler handler = new UiHandler(this, getMainLooper(), 7);
        String errorString;
        try {

            if (NetworkUtils.isOnline(this)) {
                errorString = "The server encountered a temporary error. Please retry after sometime.";
            } else {
                errorString = "Check your connection and try again.";
            }

            runOnUiThread(new RetrySnackbar(27, this, errorString, handler));
        } catch (Exception exception) {
            CrashReporter.getInstance().record(exception);
        }
    }

    /**
     * Builds a dialog from the picture's getN, getS and getD values, licence badges and tags. It
     * shows the dialog unless one is already open or the activity is finishing.
     */
    public final void showImageInfoDialog(PictureInfo pictureInfo) {

        Dialog dialog;
        try {
            // Returning early keeps a repeated tap from opening a second copy while the first is
            // still up.
            if (dialogShown) {
                return;
            }

            dialog = new Dialog(this, R.style.Base_Theme_AppCompat_Dialog_Alert);
            // A transparent window background means only the layout's own drawing is visible
            // around the content.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_image_info);

            CollectionPicker collectionPicker = dialog.findViewById(R.id.cp_tags);
            AppCompatTextView tveUser = dialog.findViewById(R.id.tv_photographer);
            AppCompatTextView tveSource = dialog.findViewById(R.id.tv_source);
            LinearLayout llCopyrights = dialog.findViewById(R.id.ll_copyrights);
            TextView tvLicence = dialog.findViewById(R.id.tv_licence);
            TextView tvDownloadCount = dialog.findViewById(R.id.tv_download_count);
            Button btClose = dialog.findViewById(R.id.iv_close);

            tveUser.setText(pictureInfo.getN());
            tveSource.setText(pictureInfo.getS());
            tvDownloadCount.setText(String.valueOf(pictureInfo.getD()));

            ArrayList<Item> list = new ArrayList<>();
            // getCr is split on '|', escaped because split takes a regex. The first part becomes
            // the licence label and the rest are badge codes; for example, "Text|by|nc" shows
            // "Text" followed by two badges.
            String[] licence = pictureInfo.getCr().split("\\|");

            tveSource.setOnClickListener(new LinkClickListener(this, tveSource));

            btClose.setOnClickListener(view -> dialog.dismiss());
            tvLicence.setText(licence[0]);
            // Removes any children the layout declares before badges are added.
            llCopyrights.removeAllViews();

            if (licence.length > 1) {

                LinearLayout.LayoutParams prms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // One params object is shared by every badge: wrap-content width, full height and
                // a 5-pixel margin on each side.
                prms.setMargins(5, 0, 5, 0);

                for (int i = 1; i < licence.length; i++) {
                    AppCompatImageView printImageView = new AppCompatImageView(this, null);

                    // Codes match ignoring case; an unrecognised code still adds an image view,
                    // just without a picture set.
                    if (licence[i].equalsIgnoreCase("by")) {
                        printImageView.setImageResource(R.drawable.by);
                    } else if (licence[i].equalsIgnoreCase("nc")) {
                        printImageView.setImageResource(R.drawable.nc);
                    } else if (licence[i].equalsIgnoreCase("nd")) {
                        printImageView.setImageResource(R.drawable.nd);
                    } else if (licence[i].equalsIgnoreCase("sa")) {
                        printImageView.setImageResource(R.drawable.sa);
                    } else if (licence[i].equalsIgnoreCase("cc0")) {
                        printImageView.setImageResource(R.drawable.zero);
                    } else if (licence[i].equalsIgnoreCase("rr")) {
                        printImageView.setImageResource(R.drawable.rr);
                    }

                    llCopyrights.addView(printImageView, prms);
                }
            }

            // Each tag becomes a picker item keyed by its id, with a label that is upper-cased and
            // then trimmed; for example, " nature " shows as "NATURE".
            for (int i = 0; i < pictureInfo.getTags().size(); i++) {
                list.add(new Item(pictureInfo.getTags().get(i).getId(), pictureInfo.getTags().get(i).getTag().toUpperCase().trim()));
            }

            collectionPicker.setItems(list);

            collectionPicker.setOnItemClickListener(new PreviewListener(this, 4));

            // Clearing the flag on any dismissal, whether through the close button or otherwise,
            // lets the next call open a fresh dialog.
            dialog.setOnDismissListener(dialogInterface -> dialogShown = false);
        } catch (IllegalStateException exception) {
            CrashReporter.getInstance().record(exception);
            return;
        }

        try {
            // The dialog is skipped while the activity is finishing, since its window may already
            // be going away; dialogShown is set only once show() has returned.
            if (!isFinishing()) {
                dialog.show();
                dialogShown = true;
            }
        } catch (Exception exception) {
            CrashReporter.getInstance().record(exception);
        }
    }

    /**
     * Billing becoming ready triggers nothing on this screen.
     */
    @Override
    public final void onBillingReady() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots and screen recording of this window and blanks it in the
        // recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        viewModel = new ViewModelProvider(this).get(PremiumPreviewViewModel.class);
        binding = ActivityPreviewBinding.inflate(getLayoutInflater());
        setContentView((CoordinatorLayout) binding.root);

        viewPager = binding.content.viewPager;
        AppCompatImageView previousButton = binding.content.ivBack;
        nextButton = binding.content.ivInfo;
        previousButton.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.GONE);

        binding.content.tvMessage.setVisibility(View.VISIBLE);

        // A Handler created here uses the main thread's looper, so ActionRunnable code 8 runs on
        // that thread 3000 ms after creation.
        new Handler().postDelayed(new ActionRunnable(this, 8, null), 3000);
        progressLayout = binding.content.llProgressViewMain;

        if (getIntent() != null) {
            if (getIntent().hasExtra("position")) {
                // The default of 1 applies only when the extra exists but is not an int; without
                // the extra, startPosition stays 0.
                startPosition = getIntent().getIntExtra("position", 1);
            }
        }

        // The list is cleared before copying, so a view model kept across a rotation does not
        // collect duplicates.
        viewModel.pictures.clear();
        viewModel.pictures.addAll(QHDWallpapers.getInstance().premiumPictures);
        // With nothing to show, the screen closes at once and the pager is never built.
        if (viewModel.pictures.size() == 0) {
            finish();
            return;
        }

        try {
            // Counts full groups of 21 pictures and adds one; for example, 42 pictures give
            // floor(2.0)+1 = 3, and 20 give 0+1 = 1.
            pageCount = (int) Math.floor(viewModel.pictures.size() / 21D) + 1;
        } catch (NullPointerException e) {
            CrashReporter.getInstance().record(e);
            finish();
            return;
        }

        photoAdapter = new PremiumPagerAdapter(PremiumPreviewActivity.this, getSupportFragmentManager(), viewModel.pictures);
        // Keeps one page alive on each side of the current one, which limits how many pictures are
        // held at once.
        viewPager.setOffscreenPageLimit(1);
        // Pager state is not saved, so after recreation the opening item comes from startPosition
        // alone.
        viewPager.setSaveEnabled(false);
        viewPager.setAdapter(photoAdapter);
        // Set after the adapter so that the index applies to the loaded list.
        viewPager.setCurrentItem(startPosition);

        previousButton.setOnClickListener(new PreviewClickListener(this, 2));

        nextButton.setOnClickListener(new PreviewClickListener(this, 3));

        // A banner appears only when ads are enabled and loading is not disabled; the interstitial
        // at the end of onCreate is requested either way.
        if (QHDWallpapers.adsEnabled) {
            if (!QHDWallpapers.loadingDisabled) {

                AdView mAdView = new AdView(PremiumPreviewActivity.this);
                mAdView.setAdUnitId(getString(R.string.banner));

                FrameLayout adContainerView = binding.content.adContainer.container;
                // Emptied first so the new banner is the container's only child.
                adContainerView.removeAllViews();
                adContainerView.addView(mAdView);

                // AdView needs its size set before loadAd is called.
                mAdView.setAdSize(computeAdSize());

                AdRequest.Builder requestBuilder = new AdRequest.Builder();
                AdRequest mAdRequest = requestBuilder.build();

                mAdView.setAdListener(new BannerAdListener(PremiumPreviewActivity.this, 6, adContainerView));

                mAdView.loadAd(mAdRequest);
            }
        }

        loadInterstitialAd();
    }

    @Override
    public final void onDestroy() {
        // Drops the adapter and pager references after destruction; any later reader of these
        // fields must allow for null.
        super.onDestroy();
        try {
            photoAdapter = null;
            viewPager = null;
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The null check covers a create that finished early, before the adapter was built;
        // otherwise the adapter is told its data may have changed while the screen was away.
        if (photoAdapter != null) {
            photoAdapter.notifyDataSetChanged();
        }
    }
}
