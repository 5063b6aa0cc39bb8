/*
 * Shows a swipeable full-screen pager over a copy of the application's previewPictures list,
 * opened at the position passed in the intent. Further pages are requested with loadPictures using
 * pageCount, and a single picture's info with loadPicture. The responses of both go to
 * PreviewCallback with kinds 0 to 3, and failures can be reported through showError with a retry.
 * Native ads are requested during onCreate, a banner is placed in the content frame, and a
 * full-screen ad is loaded once billing is ready. Back first collapses an expanded bottom sheet of
 * the current page, and dialogShown stops a second info dialog from opening.
 */
package info.pelrenor.qhdwallpaper.activities.preview;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import alerts.RetrySnackbar;

import app.api.ApiConfig;
import app.api.ApiUrls;
import app.core.ActionRunnable;
import app.core.ClickListener;
import app.core.UiHandler;
import app.model.ListType;
import app.requests.ApiRequest;

import bindings.ActivityPreviewBinding;
import bindings.PagerContentBinding;

import app.handlers.AdLoadCallback;
import app.handlers.BaseBillingActivity;

import callbacks.AdEventListener;
import callbacks.AdListCallback;
import callbacks.BannerAdListener;
import callbacks.InterstitialCallback;

import com.anton46.collectionitempicker.CollectionPicker;
import com.anton46.collectionitempicker.Item;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import crash.CrashReporter;

import info.pelrenor.qhdwallpaper.QHDWallpapers;
import info.pelrenor.qhdwallpaper.R;
import info.pelrenor.qhdwallpaper.models.PictureInfo;

import java.util.ArrayList;

import network.NetworkUtils;

import viewer.LinkClickListener;
import viewer.DialogDismissListener;
import viewer.PreviewCallback;
import viewer.PreviewClickListener;
import viewer.PreviewPageChangeListener;
import viewer.PreviewPagerAdapter;
import viewer.PreviewViewModel;

/**
 * Full-screen pager over the pictures held in QHDWallpapers previewPictures. It can load further pages
 * or a single picture, and it shows native, banner and full-screen ads.
 */
public class PreviewActivity extends BaseBillingActivity {

    /**
     * pictures and nativeAds live here so they outlast recreation; pictures is refilled from
     * previewPictures on each onCreate.
     */
    public PreviewViewModel viewModel;
    /**
     * Stays null when the intent has no type extra; for LIKED it leaves urlFormat unset, because
     * liked pictures come from local storage.
     */
    public ListType type;
    /**
     * Filled either with an encoded id and a page number or with a page number alone, as chosen in
     * loadPictures.
     */
    public String urlFormat;
    public String categoryId;

    public ViewPager viewPager;
    public AppCompatImageView actionButton;
    public LinearLayout loadingView;

    /**
     * The next server page to request, computed in onCreate from how many pictures were handed
     * over.
     */
    public int pageCount;

    /**
     * Starting pager index. It stays 0 without the extra, and the fallback of 1 applies only when
     * the extra exists but is not an int.
     */
    public int position = 0;
    public PreviewPagerAdapter pagerAdapter;
    /**
     * Set only after a dialog is really shown, and checked at the start of showInfoDialog.
     */
    public boolean dialogShown = false;
    public ActivityPreviewBinding binding;

    /**
     * Read back from the pager, so it holds the index the ViewPager actually accepted, which is
     * clamped to the adapter's range.
     */
    public int currentPosition = 0;

    /**
     * Cleared in onDestroy together with the pager references.
     */
    public InterstitialAd interstitialAd;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = new ViewModelProvider(this).get(PreviewViewModel.class);

        // Binds the views by hand: the content child must exist, or creation stops with an
        // exception naming the missing resource ID.
        View root = getLayoutInflater().inflate(R.layout.activity_preview, null, false);
        View content = ViewBindings.findChildViewById(root, R.id.content);
        if (content == null) {
            int missingId = R.id.content;
            String missingName = root.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingName));
        }
        PagerContentBinding binding1 = PagerContentBinding.bind(content);
        binding = new ActivityPreviewBinding((CoordinatorLayout) root, binding1);

        setContentView((CoordinatorLayout) binding.root);
        viewPager = binding.content.viewPager;
        AppCompatImageView backButton = binding.content.ivBack;
        actionButton = binding.content.ivInfo;
        backButton.setVisibility(View.VISIBLE);
        actionButton.setVisibility(View.VISIBLE);
        binding.content.tvMessage.setVisibility(View.VISIBLE);
        // The no-argument Handler posts to this thread's looper, so ActionRunnable kind 13 runs
        // about three seconds later on the UI thread.
        new Handler().postDelayed(new ActionRunnable(this, 13, null), 3000);

        loadingView = binding.content.llProgressViewMain;
        if (getIntent() != null && getIntent().hasExtra("type")) {
            type = (ListType) getIntent().getSerializableExtra("type");
        }
        if (getIntent() != null && getIntent().hasExtra("position")) {
            position = getIntent().getIntExtra("position", 1);
        }
        // Clearing first keeps a reused view model from holding the pictures twice after
        // recreation.
        viewModel.pictures.clear();
        viewModel.pictures.addAll(QHDWallpapers.getInstance().previewPictures);
        // With nothing to page through, the activity finishes and returns before any pager or ad
        // setup.
        if (viewModel.pictures.size() == 0) {
            finish();
            return;
        }
        try {
            // pageCount is the next page to request; a partial last page counts as loaded. For
            // example, 20 pictures gives 2, 21 gives 2, and 45 gives 4.
            pageCount = (int) Math.ceil(viewModel.pictures.size() / 21.0) + 1;
        } catch (NullPointerException npe) {
            CrashReporter.getInstance().record(npe);
            finish();
            return;
        }
        // Liked lists have no server paging, so urlFormat stays null for them and loadPictures
        // cannot build a URL from it.
        if (type != ListType.LIKED) {
            urlFormat = ApiUrls.urlFormatFor(type);
        }

        if (getIntent() != null && getIntent().hasExtra("ID")) {
            categoryId = getIntent().getStringExtra("ID");
        }
        pagerAdapter = new PreviewPagerAdapter(this,
                getSupportFragmentManager(), viewModel.pictures);
        // Keeps one page kept on each side of the current one. Turning off saved state means the
        // starting page always comes from the intent.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setSaveEnabled(false);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(position);
        currentPosition = viewPager.getCurrentItem();
        // Page swipes are passed to a listener that holds this activity.
        PreviewPageChangeListener pageChangeListener = new PreviewPageChangeListener(this);
        // Register the page change listener with the pager.
        viewPager.addOnPageChangeListener(pageChangeListener);
        // One listener class serves both buttons and is told apart by kind 0 for back and 1 for
        // the info icon.
        backButton.setOnClickListener(new PreviewClickListener(this, 0));
        actionButton.setOnClickListener(new PreviewClickListener(this, 1));

        loadNativeAd();

        if (QHDWallpapers.adsEnabled && !QHDWallpapers.loadingDisabled) {
            AdView mainBanner = new AdView(this);
            mainBanner.setAdUnitId(getString(R.string.banner));
            final FrameLayout adFrame =
                    binding.content.adContainer.container;
            adFrame.removeAllViews();
            adFrame.addView(mainBanner);
            mainBanner.setAdSize(computeAdSize());
            AdRequest adRequest = new AdRequest.Builder().build();
            mainBanner.setAdListener(new BannerAdListener(this, 6, adFrame));
            mainBanner.loadAd(adRequest);
        }

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        try {
            // Cleared after super.onDestroy, so code that may still run afterwards, such as
            // onResume and onBackPressed, checks pagerAdapter for null.
            pagerAdapter = null;
            viewPager = null;
            interstitialAd = null;
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static and given the activity, so it reads type, urlFormat, categoryId and pageCount from it
     * without changing pageCount itself. CATEGORY, TAG, SUGGESTIONS and SEARCH fill an encoded id
     * and then the page; for example id "dark sky" with pageCount 3 fills "dark%20sky" and 3.
     * Every other type fills only the page.
     */
    public static void loadPictures(PreviewActivity preview) {
        if (preview.loadingView != null) {
            preview.loadingView.setVisibility(View.VISIBLE);
        }
        String url = preview.type == ListType.CATEGORY || preview.type == ListType.TAG
                || preview.type == ListType.SUGGESTIONS
                || preview.type == ListType.SEARCH ?
                String.format(
                        preview.urlFormat, Uri.encode(preview.categoryId), preview.pageCount) :
                String.format(
                        preview.urlFormat, preview.pageCount);

        ApiRequest jsonArrayRequest =
                new ApiRequest(preview,
                        url,
                        new PreviewCallback(preview, 0),
                        new PreviewCallback(preview, 1),
                        1);

        // Caching is turned off so every page request goes to the server.
        jsonArrayRequest.setShouldCache(false);

        QHDWallpapers.getInstance().addToRequestQueue(jsonArrayRequest);
    }

    /**
     * Builds the address from apiNewUrl, "picture/" and the id as given, without encoding. The
     * result goes to PreviewCallback kinds 2 and 3.
     */
    public final void loadPicture(String pictureId) {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        String url = ApiConfig.apiNewUrl + String.format("picture/%s", pictureId);
        ApiRequest jsonArrayRequest =
                new ApiRequest(this,
                        url,
                        new PreviewCallback(this, 2),
                        new PreviewCallback(this, 3),
                        0);
        jsonArrayRequest.setShouldCache(false);

        QHDWallpapers.getInstance().addToRequestQueue(jsonArrayRequest);
    }

    public final void loadNativeAd() {
        // Runs only when loading is not disabled and nativeAdEnabled is set.
        if (!QHDWallpapers.loadingDisabled && QHDWallpapers.getInstance().nativeAdEnabled) {
            AdLoader.Builder builder =
                    new AdLoader.Builder(this, "0");
            VideoOptions options = new VideoOptions.Builder().setStartMuted(true).build();
            // Loaded native ads are gathered into viewModel.nativeAds, so they outlive recreation
            // of the activity.
            AdListCallback nativeAdHolder = new AdListCallback(viewModel.nativeAds, 0);
            builder.forNativeAd(nativeAdHolder);
            builder.withAdListener(new AdEventListener(0, this));
            // Video in native ads starts muted.
            builder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(options).build());
            AdLoader adLoader = builder.build();
            // Start loading ads.
            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Copied to a local and null-checked, because onDestroy clears the field.
        PreviewPagerAdapter adapter = pagerAdapter;
        if (adapter != null) {
            // Tell the pager and its observers that the data set changed.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onBackPressed() {
        // A back press is handed on to the default handling unless an expanded bottom sheet uses
        // it up.
        boolean isPopBackStack = true;
        if (pagerAdapter != null && pagerAdapter.primaryItem != null) {
            // Looked up only when the adapter has a primary item, meaning a page has been set up.
            // That page's sheet is read at the pager's current index.
            BottomSheetBehavior<?> behavior = pagerAdapter.getPage(viewPager.getCurrentItem()).bottomSheetBehavior;
            if (behavior != null && behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                // Collapsing the sheet uses up this back press, and a later press leaves the
                // screen.
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                isPopBackStack = false;
            }
        }
        if (isPopBackStack) {
            super.onBackPressed();
        }
    }

    public final void showError(int retryKind) {
        // The message depends on connectivity and is posted to the UI thread together with a
        // main-looper handler; its Retry asks again for what failed (UiHandler kind 6 a page, 12
        // the picture info).
        UiHandler handler = new UiHandler(this, Looper.getMainLooper(), retryKind);
        try {
            String message =
                    NetworkUtils.isOnline(this) ?
                            "The server encountered a temporary error. Please retry after sometime." :
                            "Check your connection and try again.";
            runOnUiThread(new RetrySnackbar(10, this, message,
                    handler));
        } catch (Exception e) {
            // Errors while building or posting the message are recorded and are not rethrown to
            // the caller.
            CrashReporter.getInstance().record(e);
        }
    }

    /**
     * Opens at most one info dialog at a time and fills its texts, licence icons and tag chips
     * from pictureInfo. An IllegalStateException while building the dialog is recorded and the
     * method returns without showing it.
     */
    public final void showInfoDialog(PictureInfo pictureInfo) {
        Dialog dialog;
        try {
            if (this.dialogShown) {
                return;
            }
            dialog = new Dialog(this, R.style.Base_Theme_AppCompat_Dialog_Alert);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_image_info);
            CollectionPicker collectionPicker = dialog.findViewById(R.id.cp_tags);
            TextView name = dialog.findViewById(R.id.tv_photographer);
            AppCompatTextView tvSourceLink = dialog.findViewById(R.id.tv_source);
            LinearLayout linearLayout =
                    dialog.findViewById(R.id.ll_copyrights);
            TextView licence = dialog.findViewById(R.id.tv_licence);
            TextView downloadCount = dialog.findViewById(R.id.tv_download_count);
            Button close = dialog.findViewById(R.id.iv_close);
            name.setText(pictureInfo.getN());
            tvSourceLink.setText(pictureInfo.getS());
            downloadCount.setText(String.valueOf(pictureInfo.getD()));
            ArrayList<Item> items = new ArrayList<>();
            String[] copyrights = pictureInfo.getCr().split("\\|");
            tvSourceLink.setOnClickListener(
                    new LinkClickListener(this,
                            tvSourceLink));
            close.setOnClickListener(new ClickListener(4, dialog));
            licence.setText(copyrights[0]);
            // Cleared so that only this picture's icons appear.
            linearLayout.removeAllViews();
            if (copyrights.length > 1) {
                LinearLayout.LayoutParams lp =
                        new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                // These margins are raw pixels, 5 on the left and 5 on the right of each icon.
                lp.setMargins(5, 0, 5, 0);
                for (int i = 1; i < copyrights.length; i++) {
                    AppCompatImageView imageView = new AppCompatImageView(this);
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
                    // A code that matches none of the cases above still adds an image view with no
                    // image.
                    linearLayout.addView(imageView, lp);
                }
            }
            for (int i = 0; i < pictureInfo.getTags().size(); i++) {
                // Each chip keeps the tag's id and shows its name in upper case and trimmed. A tap
                // on a chip goes to PreviewCallback kind 4.
                items.add(new Item(pictureInfo.getTags().get(i).getId(),
                        pictureInfo.getTags().get(i).getTag().toUpperCase().trim()));
            }
            collectionPicker.setItems(items);
            collectionPicker.setOnItemClickListener(new PreviewCallback(this, 4));
            dialog.setOnDismissListener(new DialogDismissListener(this));
        } catch (IllegalStateException ise) {
            CrashReporter.getInstance().record(ise);
            return;
        }
        try {
            // The dialog is not shown on a finishing activity, and dialogShown stays false then,
            // so a later call can try again.
            if (!this.isFinishing()) {
                dialog.show();
                dialogShown = true;
            }
        } catch (Exception e) {
            try {
                CrashReporter.getInstance().record(e);
            } catch (IllegalStateException ise) {
                CrashReporter.getInstance().record(ise);
            }
        }
    }

    /**
     * Overrides the base class's billing-ready hook to load the full-screen ad. The load result
     * goes to AdLoadCallback, which wraps InterstitialCallback kind 3, and any exception is
     * recorded rather than thrown.
     */
    @Override
    public final void onBillingReady() {
        try {
            AdLoadCallback loadCallback =
                    new AdLoadCallback(this,
                            new InterstitialCallback(this, 3), 2);
            InterstitialAd.load(this, "0",
                    new AdRequest.Builder().build(), loadCallback);
        } catch (Exception e) {
            CrashReporter.getInstance().record(e);
        }
    }
}
