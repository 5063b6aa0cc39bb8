/*
 * Lets the user view a chosen image beside a row of filter thumbnails, then save it to the public
 * Pictures folder, set it as wallpaper or share it. onCreate builds the view binding by hand,
 * reads the image and thumbnail paths from the launching intent, and wires four buttons to
 * EditImageClickListener. Saving goes through saveImage, which checks the storage or media
 * permission, requests it through permissionLauncher when missing, and either starts a
 * SaveImageTask for a new file or acts on a file already saved. The setWallpaperRequested and
 * shareRequested fields carry a pending request across the permission prompt, while
 * updateDownloadCount and the interstitial loaded in onBillingReady decide when an ad is shown.
 */
package info.pelrenor.qhdwallpaper.activities;

import android.Manifest;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import info.pelrenor.qhdwallpaper.QHDWallpapers;
import info.pelrenor.qhdwallpaper.R;
import info.pelrenor.qhdwallpaper.utils.CustomGridLayoutManger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import app.handlers.BaseBillingActivity;
import app.handlers.WallpaperTargetClickListener;
import app.handlers.AdLoadCallback;
import app.handlers.SaveImageTask;
import app.handlers.EditImageClickListener;

import app.wallpaper.adapters.EditFilterAdapter;

import bindings.ActivityEditBinding;
import bindings.BannerAdBinding;
import bindings.TenViewBinding;

import callbacks.BannerAdListener;

/**
 * Extends BaseBillingActivity, whose onBillingReady callback is where the interstitial load
 * starts.
 */
public class EditImageActivity extends BaseBillingActivity {
    /**
     * Starting value of imageIndex, which becomes part of the saved file name, so by default files
     * are named qhd_0_ followed by the source name.
     */
    public static final int DEFAULT_INDEX = 0;

    /**
     * Assigned in onCreate only after every required child view has been found, just before
     * setContentView.
     */
    public ActivityEditBinding binding;

    /**
     * Full-size image path from the PATH extra; its file name is reused when saving.
     */
    public String imagePath;
    /**
     * Thumbnail path from the THUMB_PATH extra; it is passed to the filter adapter instead of the
     * full image.
     */
    public String thumbPath;
    public int imageIndex = DEFAULT_INDEX;
    public SimpleDraweeView imageView;
    public LinearLayout progressLayout;
    /**
     * Hold the arguments of the last saveImage call so the permission callback can replay the same
     * request.
     */
    public boolean setWallpaperRequested = false, shareRequested = false;

    /**
     * Every show call in this class checks it for null first, so with no loaded ad the show step
     * is skipped.
     */
    public InterstitialAd interstitialAd;

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity reaches the started state.
     */
    public final ActivityResultLauncher<String> permissionLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.RequestPermission(),
                    (Boolean result) -> {
                        // Retry the pending save once the permission is granted.
                        if (result) {
                            // Replays the flags saved by the saveImage call that asked for
                            // permission; a denial drops the request without any message.
                            saveImage(setWallpaperRequested, shareRequested);
                        }
                    });

    public final void updateDownloadCount() {
        // Counts down from downloadAdInterval, which is also the default when nothing is stored. With a
        // limit of 3 the stored values run 2, 1, then 0, which shows the ad and stores 3 again, so
        // every third call shows it. With a limit of 0 or below the count never returns to 0.
        int count = PreferenceManager.getDefaultSharedPreferences(this).getInt("imageDownloadCount", QHDWallpapers.getInstance().downloadAdInterval) - 1;
        if (count == 0) {
            // The counter resets to the interval even when ads are off or none is loaded, so the
            // period stays the same.
            if (!QHDWallpapers.loadingDisabled && QHDWallpapers.getInstance().downloadAdEnabled) {
                if (interstitialAd != null)
                    interstitialAd.show(this);
            }
            count = QHDWallpapers.getInstance().downloadAdInterval;
        }
        // Written on every call, including the reset value, so the next call reads the updated
        // count.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("imageDownloadCount", count).apply();
    }

    /**
     * show asks for the saved file to be set as wallpaper and share asks for it to be sent; both
     * false is a plain download.
     */
    public final void saveImage(boolean show, boolean share) {
        setWallpaperRequested = show;
        shareRequested = share;

        boolean granted = true;
        // From API 33 on READ_MEDIA_IMAGES is checked instead of WRITE_EXTERNAL_STORAGE, and the
        // request below makes the same choice; an IllegalStateException counts as not granted and
        // leads to a request.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                granted = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED;
            } else {
                granted = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            }
        } catch (IllegalStateException e) {
            crash.CrashReporter.getInstance().record(e);
            granted = false;
        }

        if (granted) {
            // Files go into a QHD Wallpapers folder under the public Pictures directory, created
            // on first use.
            File image = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES) + "/QHD Wallpapers/");
            if (!image.exists()) {
                image.mkdirs();
            }
            File file = new File(imagePath);
            // For example, imageIndex 2 and imagePath /data/x/abc.jpg give qhd_2_abc.jpg, so the
            // same image and index always map to one file and a repeat request reuses it.
            String filename = "qhd_" + imageIndex + "_" + file.getName();
            File dest = new File(image.getAbsolutePath(), filename);
            // A new file is handed to SaveImageTask along with the share and show flags for the
            // follow-up work; an existing file is acted on directly here.
            if (!dest.exists()) {
                SaveImageTask task = new SaveImageTask(this, dest, share, show);
                task.execute();
            } else {
                if (show) {
                    setAsWallpaper(dest);
                }
                if (share) {
                    shareImage(dest);
                }

                // Wallpaper requests are not counted here; on the pre-API-24 path setAsWallpaper
                // calls updateDownloadCount itself once the wallpaper step runs.
                if (!show) {
                    updateDownloadCount();
                }
            }
            // Returning here keeps a granted request from also reaching the permission prompt
            // below.
            return;
        }
        // A launch failure is only recorded, so that request is dropped.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissionLauncher.launch(Manifest.permission.READ_MEDIA_IMAGES);
            } else {
                permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        } catch (IllegalStateException e) {
            crash.CrashReporter.getInstance().record(e);
        }
    }

    /**
     * Does nothing once the activity is finishing, so no dialog or chooser is opened for an
     * activity on its way out.
     */
    public final void setAsWallpaper(File file) {
        if (!isFinishing()) {
            // From API 24 a dialog offers home screen, lock screen or both; one
            // WallpaperTargetClickListener built with code 0 is attached to all three choices, so
            // the clicked view is what tells them apart.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Dialog dialog = new Dialog(this);
                Window window = dialog.getWindow();
                // A transparent window background lets the dialog layout's own shape show instead
                // of the default frame.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.dialog_set_as_wallpaper);

                TextView tvHome = dialog.findViewById(R.id.tv_home_screen);
                TextView tvLock = dialog.findViewById(R.id.tv_lock_screen);
                TextView tvLockHome = dialog.findViewById(R.id.tv_lock_screen_home_screen);

                WallpaperTargetClickListener listener = new WallpaperTargetClickListener(this, dialog, file, 0);
                tvHome.setOnClickListener(listener);
                tvLock.setOnClickListener(listener);
                tvLockHome.setOnClickListener(listener);
                // Checked again because the activity may have started finishing while the dialog
                // was built.
                if (!isFinishing()) {
                    dialog.show();
                }
            } else {
                try {
                    // Below API 24 the file is offered to other apps through an ACTION_ATTACH_DATA
                    // chooser, and the count is updated once the chooser starts.
                    Uri uri = utils.Utils.getFileUri(this, file);
                    Intent target = new Intent(Intent.ACTION_ATTACH_DATA);
                    target.setDataAndType(uri, "image/*");
                    target.putExtra("jpg", "image/*");
                    startActivity(Intent.createChooser(target, "Set As.."));
                    updateDownloadCount();
                } catch (Exception e) {
                    // If building the URI or starting the chooser throws, the file is written
                    // straight to the wallpaper; try-with-resources closes the stream, and only a
                    // successful set shows the toast and counts.
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                    crash.CrashReporter.getInstance().record(e);
                    try (FileInputStream stream = new FileInputStream(file)) {
                        wallpaperManager.setStream(stream);
                        showToast(R.string.wallpaper_successfully_changed);
                        updateDownloadCount();
                    } catch (IOException e1) {
                        crash.CrashReporter.getInstance().record(e1);
                    }
                }
            }
        }
    }

    public final void shareImage(File file) {
        // A default VM policy lets the file:// URI below be shared.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // This replaces the process-wide VM policy, not one scoped to this call.
        StrictMode.setVmPolicy(builder.build());
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        share.putExtra(Intent.EXTRA_TEXT, "Hello! Download app from Play Store for many other amazing qhdwallpaper. visit: http://download.example/app");
        share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + file.getAbsolutePath()));
        startActivity(Intent.createChooser(share, "Share Wallpaper"));

        // Unlike a download, a share shows the interstitial every time ads are allowed and one is
        // loaded, with no counter involved.
        if (!QHDWallpapers.loadingDisabled && QHDWallpapers.getInstance().downloadAdEnabled) {
            if (interstitialAd != null)
                interstitialAd.show(this);
        }
    }

    /**
     * Errors from getString or the toast are recorded instead of thrown, so callers need no try
     * block of their own.
     */
    public final void showToast(int resId) {
        try {
            Toast.makeText(this, getString(resId), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            crash.CrashReporter.getInstance().record(e);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 86 with RESULT_OK shows the success toast; every other result goes no
        // further than the superclass.
        if (requestCode == 86 && resultCode == RESULT_OK) {
            showToast(R.string.wallpaper_successfully_changed);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        {
            View inflate = getLayoutInflater().inflate(R.layout.activity_edit, null, false);
            // Before each lookup the id variable is set to the view being sought, so when one is
            // missing the exception at the end names that view.
            int id = R.id.content_edit;
            View linearLayout = ViewBindings.findChildViewById(inflate, id);
            // content_edit is checked on its own because every later lookup searches inside it.
            if (linearLayout == null) {
                String name = inflate.getResources().getResourceName(id);
                throw new NullPointerException("Missing required view with ID: ".concat(name));
            }
            id = R.id.banner_ad;
            View bannerAd = ViewBindings.findChildViewById(linearLayout, id);
            if (bannerAd != null) {
                // The banner container serves as both the root and the rootLayout of its binding.
                BannerAdBinding bannerBinding = new BannerAdBinding((FrameLayout) bannerAd, (FrameLayout) bannerAd);

                id = R.id.flButtons;
                FrameLayout flButtons = ViewBindings.findChildViewById(linearLayout, id);
                if (flButtons != null) {
                    id = R.id.ivBack;
                    AppCompatImageView ivBack = ViewBindings.findChildViewById(linearLayout, id);
                    if (ivBack != null) {
                        id = R.id.ivDownloadButton;
                        AppCompatImageView ivDownloadButton = ViewBindings.findChildViewById(linearLayout, id);
                        if (ivDownloadButton != null) {
                            id = R.id.iv_image;
                            SimpleDraweeView ivImage = ViewBindings.findChildViewById(linearLayout, id);
                            if (ivImage != null) {
                                id = R.id.ivSetWallpaperButton;
                                AppCompatImageView ivSetWallpaperButton = ViewBindings.findChildViewById(linearLayout, id);
                                if (ivSetWallpaperButton != null) {
                                    id = R.id.ivShareButton;
                                    AppCompatImageView ivShareButton = ViewBindings.findChildViewById(linearLayout, id);
                                    if (ivShareButton != null) {
                                        id = R.id.llWallpaperSetProgress;
                                        LinearLayout llWallpaperSetProgress = ViewBindings.findChildViewById(linearLayout, id);
                                        if (llWallpaperSetProgress != null) {
                                            id = R.id.rvFilters;
                                            RecyclerView rvFilters = ViewBindings.findChildViewById(linearLayout, id);
                                            if (rvFilters != null) {
                                                // Reached only when all nine child views exist; any
                                                // missing one falls through the nested checks to the
                                                // exception at the end.
                                                TenViewBinding bq = new TenViewBinding((ConstraintLayout) linearLayout, bannerBinding, flButtons, ivBack, ivDownloadButton, ivImage, ivSetWallpaperButton, ivShareButton, llWallpaperSetProgress, rvFilters);

                                                binding = new ActivityEditBinding((CoordinatorLayout) inflate, bq);
                                                // The content view is set before adapters and
                                                // listeners are attached so they work on views
                                                // already in the window.
                                                setContentView(binding.root);

                                                TenViewBinding b = binding.content;
                                                RecyclerView rvFilters2 = (RecyclerView) b.j;
                                                imageView = (SimpleDraweeView) b.f;
                                                progressLayout = (LinearLayout) b.i;

                                                AppCompatImageView ivDownloadButton2 = (AppCompatImageView) b.e;
                                                AppCompatImageView ivShareButton2 = (AppCompatImageView) b.h;
                                                AppCompatImageView ivSetWallpaperButton2 = (AppCompatImageView) b.g;
                                                AppCompatImageView ivBack2 = (AppCompatImageView) b.d;

                                                // Thumbnails scroll in one horizontal row;
                                                // setHasFixedSize skips relaying out the list when
                                                // items change, and up to 20 off-screen item views
                                                // are kept without rebinding.
                                                LinearLayoutManager layoutManager = new CustomGridLayoutManger(this);
                                                layoutManager.setOrientation(RecyclerView.HORIZONTAL);
                                                rvFilters2.setLayoutManager(layoutManager);
                                                rvFilters2.setHasFixedSize(true);
                                                rvFilters2.setItemViewCacheSize(20);
                                                // Both paths come from the launching intent; a
                                                // missing extra calls finish.
                                                if (getIntent() != null && getIntent().hasExtra("THUMB_PATH")) {
                                                    thumbPath = getIntent().getStringExtra("THUMB_PATH");
                                                } else {
                                                    finish();
                                                }
                                                if (getIntent() != null && getIntent().hasExtra("PATH")) {
                                                    imagePath = getIntent().getStringExtra("PATH");
                                                } else {
                                                    finish();
                                                }
                                                try {
                                                    // The full image is shown from a file URI; a failure
                                                    // is recorded and ends the activity.
                                                    imageView.setImageURI(Uri.fromFile(new File(imagePath)));
                                                } catch (Exception e) {
                                                    crash.CrashReporter.getInstance().record(e);
                                                    finish();
                                                }
                                                EditFilterAdapter editFilterAdapter = new EditFilterAdapter(this, thumbPath);
                                                rvFilters2.setAdapter(editFilterAdapter);

                                                // Codes 0 to 3 follow the download, set-wallpaper,
                                                // share and back buttons they are attached to, with
                                                // one listener instance per button.
                                                ivDownloadButton2.setOnClickListener(new EditImageClickListener(this, 0));
                                                ivSetWallpaperButton2.setOnClickListener(new EditImageClickListener(this, 1));
                                                ivShareButton2.setOnClickListener(new EditImageClickListener(this, 2));
                                                ivBack2.setOnClickListener(new EditImageClickListener(this, 3));

                                                // The banner is added only when ads are enabled and
                                                // loading is not disabled; otherwise the container
                                                // is left as inflated.
                                                if (QHDWallpapers.getInstance().adsEnabled && !QHDWallpapers.loadingDisabled) {
                                                    AdView adView = new AdView(this);
                                                    adView.setAdUnitId(getString(R.string.banner));

                                                    FrameLayout banner_ad = ((BannerAdBinding) binding.content.b).rootLayout;

                                                    // Clearing first leaves the new AdView as the only
                                                    // child of the container.
                                                    banner_ad.removeAllViews();
                                                    banner_ad.addView(adView);
                                                    // Size and unit id are both set before loadAd, as
                                                    // the ads library requires.
                                                    adView.setAdSize(computeAdSize());

                                                    AdRequest adRequest = new AdRequest.Builder().build();
                                                    // BannerAdListener gets the container so it can act
                                                    // on the banner area once the load finishes.
                                                    adView.setAdListener(new BannerAdListener(this, 2, banner_ad));
                                                    adView.loadAd(adRequest);

                                                }
                                                // Success returns here; falling out of the nested
                                                // checks means some view was missing.
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // id still holds the first view that was not found, so the message names it.
            String name = linearLayout.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }
    }

    @Override
    public final void onBillingReady() {
        try {
            // Called once billing is ready; exceptions thrown while starting the interstitial load
            // are recorded instead of propagating out of the callback.
            callbacks.InterstitialCallback callback = new callbacks.InterstitialCallback(this, 1);
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(this, "0", adRequest, new AdLoadCallback(this, callback, 0));
        } catch (Exception e) {
            crash.CrashReporter.getInstance().record(e);
        }
    }
}
