/*
 * Shows one wallpaper picture full screen under a bottom sheet of actions, and drives download,
 * set-as-wallpaper, edit, share, like state and native-ad display for it. onCreateView binds the
 * layout by hand, resolves the sheet's BottomSheetBehavior, loads the preview with Picasso, reads
 * the liked state from a local SQLite table, and wires the buttons to post ActionRunnable jobs
 * built with this fragment back onto the UI thread. downloadImage checks the storage permission,
 * re-entering itself through requestPermissionLauncher once it is granted, then either queues a
 * background download or, when the file is already on disk, runs the edit, set-as and share steps
 * selected by the three AfterDownload flags. Many entry points catch errors thrown while the
 * fragment has no activity and hand them to CrashReporter instead of throwing.
 */
package preview;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.anton46.collectionitempicker.CollectionPicker;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

import info.pelrenor.qhdwallpaper.QHDWallpapers;
import info.pelrenor.qhdwallpaper.R;
import info.pelrenor.qhdwallpaper.activities.EditImageActivity;
import info.pelrenor.qhdwallpaper.activities.preview.PreviewActivity;
import info.pelrenor.qhdwallpaper.models.Picture;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import app.handlers.FeedbackRequest;
import app.handlers.WallpaperTargetClickListener;

import app.requests.ApiRequest;

import bindings.BottomSheetBinding;
import bindings.PreviewBinding;
import bindings.TenViewBinding;

import app.api.ApiConfig;

import info.pelrenor.qhdwallpaper.db.DBHelper;

import bindings.PreviewContentBinding;

import app.wallpaper.adapters.PictureGridAdapter;

import app.core.ActionRunnable;
import app.core.ClickListener;

import crash.CrashReporter;

import utils.Utils;

import request.DownloadRequestBuilder;
import request.DownloadTask;

import queue.DownloadQueue;
import queue.DownloadRunnable;

import core.DownloadCore;

import xyz.hanks.library.bang.SmallBangView;

/**
 * The public view fields are assigned in onCreateView; they stay null until it has run past the
 * binding step, and stay unset when picture is null.
 */
public class PreviewFragment extends Fragment
{
    /**
     * Final because registerForActivityResult has to be called while the fragment is being
     * constructed, before it reaches the CREATED state; the constructor registers it and
     * downloadImage launches it.
     */
    public final ActivityResultLauncher<String> requestPermissionLauncher;

    public AppCompatImageView previewImage;
    public LinearLayout progressLayout;
    public LinearLayout wallpaperSetProgressLayout;
    public LinearLayout bottomSheetLayout;
    public BottomSheetBehavior bottomSheetBehavior;
    public AppCompatImageView arrowImage;
    public AppCompatImageView likeImage;
    public SmallBangView likeHeart;
    public NativeAdView nativeAdView;

    /**
     * Obtained in onCreateView from the activity's ViewModelProvider under the picture id as key,
     * so each picture gets its own instance that survives configuration changes;
     * fetchPictureDetails reads categoryId from it and fails if called before onCreateView has set
     * it.
     */
    public PreviewViewModel viewModel;
    public FrameLayout adContainer;

    public PreviewBinding binding;
    public PictureGridAdapter suggestionsAdapter;
    public Picture picture;
    /**
     * Created fresh by downloadImage each time a download starts; the previous dialog reference is
     * simply overwritten.
     */
    public ProgressDialog progressDialog;
    public DBHelper likedDb;
    /**
     * These three flags are read by downloadImage when the target file already exists; any
     * combination may be set, and the toast is shown only when all three are false.
     */
    public boolean editAfterDownload = false;
    public boolean setAsAfterDownload = false;
    public boolean shareAfterDownload = false;
    public RecyclerView suggestionsList;

    /**
     * Sends a request to the picture/download endpoint of the API
     */
    public static void requestDownload(PreviewFragment fragment, String pictureId)
    {
        // The picture id is not put in the URL; it is handed to FeedbackRequest together with the
        // fragment.
        String url = ApiConfig.apiNewUrl + "picture/download";

        // Both listeners are empty, so neither success nor failure changes anything in this
        // method.
        StringRequest jsObjRequest = new FeedbackRequest(fragment, url, response -> {
        }, error -> {
        }, pictureId, 1);
        // Turns off Volley's response cache so every call reaches the server.
        jsObjRequest.setShouldCache(false);

        // Access the RequestQueue through your singleton class.
        QHDWallpapers.getInstance().addToRequestQueue(jsObjRequest);
    }

    /**
     * Fetch picture details from API by picture id and category
     */
    public static void fetchPictureDetails(PreviewFragment fragment)
    {
        // progressLayout is null before onCreateView has bound the sheet, so the spinner is only
        // touched when it exists.
        if(fragment.progressLayout!=null)
        {
            fragment.progressLayout.setVisibility(View.VISIBLE);
        }
        int categoryId = fragment.viewModel.categoryId;
        // Builds the path from picture id and category; for id "42" and category 7 this gives
        // "picture/42/7", appended to apiNewUrl.
        String url = String.format("picture/%s/%d",fragment.picture.getId(),categoryId);
        // Both listeners only hide the spinner again, so it disappears whether the request
        // succeeds or fails.
        StringRequest jsObjRequest = new ApiRequest(fragment, ApiConfig.apiNewUrl+url, response -> {
            if (fragment.progressLayout != null)
            {
                fragment.progressLayout.setVisibility(View.GONE);
            }
        }, error -> {
            if (fragment.progressLayout != null)
            {
                fragment.progressLayout.setVisibility(View.GONE);
            }
        }, 5);
        jsObjRequest.setShouldCache(false);

        // Access the RequestQueue through your singleton class.
        QHDWallpapers.getInstance().addToRequestQueue(jsObjRequest);
    }

    /**
     * Counts down one step per call, using a value that persists in shared preferences. With
     * downloadAdInterval 3, a missing value is read as 3 and stored as 2, then 1. The next call reaches 0,
     * may show the ad and stores 3 again. So one call in every three reaches the ad branch.
     */
    public final void updateDownloadCount()
    {
        try
        {
            // Falls back to downloadAdInterval when nothing is stored yet; with an interval of 1
            // the first read gives 1, the decrement gives 0, and every call reaches the ad branch.
            int downloadCount = PreferenceManager.getDefaultSharedPreferences(requireActivity()).getInt("imageDownloadCount", QHDWallpapers.getInstance().downloadAdInterval);
            downloadCount = downloadCount - 1;
            if(downloadCount==0)
            {
                // The cast requires the host to be a PreviewActivity; a ClassCastException here
                // lands in the catch below and the counter is then not saved.
                PreviewActivity previewActivity = ((PreviewActivity) requireActivity());
                // The counter resets on reaching zero even when the ad is not shown because
                // loading is disabled or interstitialAd is null.
                if (!QHDWallpapers.loadingDisabled && QHDWallpapers.getInstance().downloadAdEnabled)
                {
                    if (previewActivity.interstitialAd != null)
                    {
                        previewActivity.interstitialAd.show(previewActivity);
                    }
                }
                // Resets to the full interval so the countdown starts again after reaching zero.
                downloadCount = QHDWallpapers.getInstance().downloadAdInterval;
            }
            // apply() writes asynchronously; the new value is still visible at once to the next
            // read through the same preferences object.
            PreferenceManager.getDefaultSharedPreferences(requireActivity()).edit().putInt("imageDownloadCount",downloadCount).apply();
        } catch(Exception ex)
        {
            CrashReporter.getInstance().record(ex);
        }
    }

    /**
     * Download a image from server for the purpose of saving,
     * setting as wallpaper, editing and sharing
     */
    public final void downloadImage()
    {
        // saveMode stays false when requireActivity throws because the fragment is detached, which
        // sends the method into the permission branch.
        boolean saveMode = false;
        try
        {
            // From API 33 the media read permission is checked, below it write access to external
            // storage.
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                saveMode = (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED);
            }
            else
            {
                saveMode = (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
            }
        }
        catch(IllegalStateException ex)
        {
            CrashReporter.getInstance().record(ex);
        }
        if (saveMode)
        {
            // Target folder is a subfolder of the public Pictures directory; mkdirs creates
            // missing parents and its result is not checked.
            final File directory = new File(Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/QHD Wallpapers/");

            if (!directory.exists())
            {
                //noinspection ResultOfMethodCallIgnored
                directory.mkdirs();
            }
            String downloadUrl = ApiConfig.mediaUrl + "application/upload/picture/"+ this.picture.getP();
            // The local name is "qhd_" followed by the same value used in the download URL; if
            // getP() returned "abc.jpg" the file would be Pictures/QHD Wallpapers/qhd_abc.jpg.
            String filename = "qhd_"+ this.picture.getP();

            String destinationPath = new File(directory.getAbsolutePath(), filename).toString();
            File destinationFile = new File(destinationPath);
            // An existing file counts as already downloaded and is reused without checking its
            // size or content.
            if (!destinationFile.exists())
            {
                // Failures while building or showing the dialog are only recorded; the download
                // still goes ahead.
                try
                {
                    progressDialog = new ProgressDialog(requireActivity());
                    progressDialog.setTitle("Downloading...");
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    progressDialog.setProgress(0);
                    progressDialog.setCancelable(true);
                    progressDialog.show();
                } catch (Exception ex)
                {
                    CrashReporter.getInstance().record(ex);
                }
                DownloadRequestBuilder requestBuilder = new DownloadRequestBuilder(downloadUrl, directory.getAbsolutePath(), filename);
                DownloadTask task = new DownloadTask(requestBuilder);
                // The start, pause and progress listeners do nothing here; only onDownloadListener
                // reacts, through a DownloadCallback given this fragment and the destination file.
                task.onStartOrResumeListener = () -> {
                };
                task.onPauseListener = () -> {
                };
                task.onProgressListener = progress -> {
                };
                task.onDownloadListener = new DownloadCallback(this,destinationFile);

                // The download id is the hash code of the MD5 hex of url, folder and file name
                String key = new StringBuilder(task.url).append(File.separator).append(task.dirPath)
                        .append(File.separator).append(task.fileName).toString();
                byte[] digest;
                try
                {
                    // The key is hashed as UTF-8 bytes; both checked exceptions are rethrown
                    // unchecked.
                    digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
                } catch (NoSuchAlgorithmException ex)
                {
                    throw new RuntimeException("NoSuchAlgorithmException", ex);
                } catch (UnsupportedEncodingException ex)
                {
                    throw new RuntimeException("UnsupportedEncodingException", ex);
                }
                // MD5 yields 16 bytes, so the buffer is sized for 32 hex characters.
                StringBuilder hex = new StringBuilder(digest.length * 2);
                for (byte part : digest)
                {
                    // Masking with 0xff turns the signed byte into 0 to 255; a byte of -6 becomes
                    // 250 and prints as "fa".
                    int value = part & 0xff;
                    // Pads single-digit values so every byte takes exactly two characters; a byte
                    // of 5 prints as "05" rather than "5".
                    if (value < 16)
                    {
                        hex.append("0");
                    }
                    hex.append(Integer.toHexString(value));
                }
                // The 32-character hex string is folded into an int with String.hashCode; the same
                // url, folder and name always give the same id.
                task.downloadId = hex.toString().hashCode();

                // Register the task in the queue and hand it to the download executor
                DownloadQueue queue = DownloadQueue.getInstance();
                ((Map) queue.currentRequests).put(task.downloadId, task);
                task.status = 1;
                // The shared counter gives each submitted task an increasing sequence number
                // before it is handed to the executor.
                task.sequenceNumber = ((AtomicInteger) queue.sequenceGenerator).incrementAndGet();
                DownloadCore.getInstance().executorSupplier.downloadExecutor.submit(new DownloadRunnable(task));
            }
            else
            {
                // The steps run in this order: edit first, then set as wallpaper, then share.
                if(editAfterDownload)
                {
                    openEditImage(destinationFile);
                }
                if(setAsAfterDownload)
                {
                    try
                    {
                        // Posts an ActionRunnable with code 18 and the existing file onto the UI
                        // thread.
                        requireActivity().runOnUiThread(new ActionRunnable(this, 18,destinationFile));
                    } catch (IllegalStateException e)
                    {
                        e.printStackTrace();
                    }
                }
                if(shareAfterDownload)
                {
                    shareImage(destinationFile);
                }
                if(!editAfterDownload && !setAsAfterDownload && !shareAfterDownload)
                {
                    try
                    {
                        Utils.showToast(requireActivity(), "Download Completed.");
                    } catch (IllegalStateException ex)
                    {
                        CrashReporter.getInstance().record(ex);
                    }
                }
            }
        }
        else
        {
            try
            {
                // Asks for the same permission that was checked above; the launcher callback calls
                // downloadImage again on grant.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU)
                {
                    requestPermissionLauncher.launch(Manifest.permission.READ_MEDIA_IMAGES);
                }
                else
                {
                    requestPermissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
            catch (IllegalStateException ex) {
                CrashReporter.getInstance().record(ex);
            }
        }
    }

    /**
     * Start edit Activity with FilePath and ThumbPath
     * @param destinationFile downloaded image file
     */
    public final void openEditImage(File destinationFile) {
        try
        {
            Intent myIntent = new Intent(requireActivity(), EditImageActivity.class);
            // The thumbnail URL is built from the thumb_360 folder and the same value as the full
            // image, while PATH points to the local file.
            myIntent.putExtra("THUMB_PATH",ApiConfig.mediaUrl + "application/upload/picture/thumb_360/"+ this.picture.getP());
            myIntent.putExtra("PATH",destinationFile.getAbsolutePath());
            requireActivity().startActivity(myIntent);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing for a null ad; otherwise hides the bottom sheet and the host's action button
     * with INVISIBLE, which keeps their space, shows adContainer and fills nativeAdView.
     */
    public final void showNativeAd(NativeAd nativeAdData) {

        if(nativeAdData==null) {
            return;
        }
        try
        {
            // If a later step throws, the views already changed keep their new visibility; the
            // error is only recorded.
            bottomSheetLayout.setVisibility(View.INVISIBLE);
            ((PreviewActivity) requireActivity()).actionButton.setVisibility(View.INVISIBLE);
            adContainer.setVisibility(View.VISIBLE);
            populateNativeAd(nativeAdData, nativeAdView);
        }
        catch(Exception ex)
        {
            CrashReporter.getInstance().record(ex);
        }
    }

    /**
     * Reads the asset views registered on adView in onCreateView and dereferences each one without
     * a null check, so every setter there must run first.
     */
    public static void populateNativeAd(NativeAd nativeAdData, NativeAdView adView)
    {
        // The texts are read from the SDK's ad object; a missing text leaves the view empty.
        TextView headlineView = (TextView) adView.getHeadlineView();
        String headline = nativeAdData.getHeadline();
        headlineView.setText(headline);

        TextView bodyView = (TextView) adView.getBodyView();
        String body = nativeAdData.getBody();
        bodyView.setText(body);

        // The call-to-action view is cast to Button, so the registered view has to be a Button or
        // this line throws.
        TextView callToActionView = (Button) adView.getCallToActionView();
        String callToAction = nativeAdData.getCallToAction();
        callToActionView.setText(callToAction);

        // Icon, star rating and advertiser are optional in a native ad; each missing one is hidden
        // with INVISIBLE, and each present one is filled and made visible again in case an earlier
        // ad had hidden it.
        NativeAd.Image icon = nativeAdData.getIcon();
        if (icon == null)
        {
            adView.getIconView().setVisibility(View.INVISIBLE);
        }
        else
        {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAdData.getStarRating() == null)
        {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        }
        else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAdData.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAdData.getAdvertiser() == null)
        {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        }
        else
        {
            ((TextView) adView.getAdvertiserView()).setText(nativeAdData.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Registers the ad with the view last, after every asset view has been filled.
        adView.setNativeAd(nativeAdData);
    }

    /**
     * On Android N and later opens a dialog with the options home screen, lock screen and both screens.
     * Otherwise opens the "Set As" chooser and falls back to WallpaperManager.
     * @param destinationFile downloaded image file
     */
    public final void setAsWallpaper(File destinationFile)
    {
        try
        {
            // The dialog branch runs only from API 24.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                final Dialog dialog = new Dialog(requireActivity());
                // A transparent window background lets the dialog layout's own shape show instead
                // of the default frame.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.dialog_set_as_wallpaper);
                TextView setWallpaperHomeScreenButton = dialog.findViewById(R.id.tv_home_screen);
                TextView setWallpaperLockScreenButton = dialog.findViewById(R.id.tv_lock_screen);
                TextView setWallpaperHomeLockScreenButton = dialog.findViewById(R.id.tv_lock_screen_home_screen);

                // One listener instance serves all three choices and receives the dialog, the file
                // and the number 1.
                WallpaperTargetClickListener localHandler = new WallpaperTargetClickListener(this, dialog, destinationFile,1);
                setWallpaperHomeScreenButton.setOnClickListener(localHandler);
                setWallpaperLockScreenButton.setOnClickListener(localHandler);
                setWallpaperHomeLockScreenButton.setOnClickListener(localHandler);
                // Skips showing when the activity is already finishing, since a dialog cannot be
                // attached to a window that is going away.
                if (!requireActivity().isFinishing())
                {
                    dialog.show();
                }
            }
            else
            {
                try
                {
                    Uri bmpUri = Utils.getFileUri(requireActivity(), destinationFile);
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(bmpUri, "image/*");
                    intent.putExtra("jpg", "image/*");
                    // Request code 86 is the one onActivityResult checks to report success.
                    startActivityForResult(Intent.createChooser(intent, "Set As"), 86);
                } catch (Exception ex)
                {
                    // Any exception from building or starting the chooser falls through to setting
                    // the wallpaper directly from the file.
                    WallpaperManager myWallpaperManager = WallpaperManager.getInstance(requireActivity());
                    CrashReporter.getInstance().record(ex);
                    // try-with-resources closes the stream whether setStream succeeds or throws.
                    try (FileInputStream stream = new FileInputStream(destinationFile))
                    {
                        myWallpaperManager.setStream(stream);
                        // Only this fallback path advances the ad countdown; the chooser path and
                        // the dialog path do not call updateDownloadCount here.
                        updateDownloadCount();
                        showToast(R.string.wallpaper_successfully_changed);

                    } catch (IOException ex2)
                    {
                        CrashReporter.getInstance().record(ex2);
                    }
                }
            }
        }
        catch(IllegalStateException ex)
        {
            CrashReporter.getInstance().record(ex);
        }
    }

    /**
     * Open android share dialog to share image from URI
     * @param destinationFile downloaded image file
     */
    public final void shareImage(File destinationFile) {
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
            }
            Intent share = new Intent(Intent.ACTION_SEND);
            // The MIME type is always image/jpeg, whatever the file's real format is.
            share.setType("image/jpeg");
            share.putExtra(Intent.EXTRA_SUBJECT, requireActivity().getString(R.string.app_name));
            String shareContent = "Hello! Download app from Play Store for many other amazing Wallpapers. visit: http://app-link.example/get";
            share.putExtra(Intent.EXTRA_TEXT, shareContent);
            share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + destinationFile.getAbsolutePath()));
            requireActivity().startActivity(Intent.createChooser(share, "Share Wallpaper"));
        } catch (IllegalStateException ex)
        {
            CrashReporter.getInstance().record(ex);
        }
    }

    /**
     * Long toast for a string resource; any failure, including a detached fragment, is recorded
     * instead of thrown.
     */
    public final void showToast(int resourceId) {
        try
        {
            Toast.makeText(requireActivity(), requireActivity().getString(resourceId), Toast.LENGTH_LONG).show();
        } catch (Exception ex)
        {
            CrashReporter.getInstance().record(ex);

        }
    }
    /**
     * Uses the deprecated result callback because setAsWallpaper starts the chooser with
     * startActivityForResult.
     */
    @SuppressWarnings({"deprecation", "RedundantSuppression"})
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only code 86 with RESULT_OK shows the toast; a cancelled chooser shows nothing.
        if (requestCode == 86 && resultCode==Activity.RESULT_OK)
        {
            try
            {
                Toast.makeText(requireActivity(), "Wallpaper successfully changed.", Toast.LENGTH_SHORT).show();
            } catch (IllegalStateException e)
            {
                CrashReporter.getInstance().record(e);
            }

        }
    }

    /**
     * Also the constructor the framework uses when it recreates the fragment; picture then stays
     * null, and onCreateView finishes the activity.
     */
    public PreviewFragment()
    {
        // On grant downloadImage runs again and re-checks the permission itself; on denial an
        // exception is only recorded and the user sees no message.
        requestPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
            if (isGranted) {
                downloadImage();
            } else {
                IllegalStateException e = new IllegalStateException("Permission required to download ANY wallpaper.");
                CrashReporter.getInstance().record(e);
            }
        });
    }

    /**
     * Constructor
     * @param picture image picture object
     */
    public PreviewFragment(Picture picture)
    {
        // Chains to the no-argument constructor so the permission launcher is registered in both
        // paths.
        this();
        this.picture = picture;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_image_preview, container, false);

        // Binds the layout's views; a missing required view fails with its resource name
        PreviewBinding inflated = null;
        // Each lookup first stores its id here, so after a break this holds the id of the view
        // that was not found.
        int missingId;
        // Leaving the labelled block with break skips every assignment after it and leaves
        // inflated null; only a complete pass builds the binding.
        bind:
        {
            missingId = R.id.bottom_sheet;
            // Sheet children are searched under sheetView, content children under contentView and
            // ad children under nativeAdLayout, so a view with the right id placed elsewhere is
            // not found.
            View sheetView = ViewBindings.findChildViewById(root, missingId);
            if (sheetView == null) break bind;
            LinearLayout sheetRoot = (LinearLayout) sheetView;
            missingId = R.id.flButtons;
            FrameLayout buttonsFrame = (FrameLayout) ViewBindings.findChildViewById(sheetView, missingId);
            if (buttonsFrame == null) break bind;
            missingId = R.id.ivArrow;
            AppCompatImageView arrowView = (AppCompatImageView) ViewBindings.findChildViewById(sheetView, missingId);
            if (arrowView == null) break bind;
            missingId = R.id.ivDownloadButton;
            AppCompatImageView downloadView = (AppCompatImageView) ViewBindings.findChildViewById(sheetView, missingId);
            if (downloadView == null) break bind;
            missingId = R.id.ivEditButton;
            AppCompatImageView editView = (AppCompatImageView) ViewBindings.findChildViewById(sheetView, missingId);
            if (editView == null) break bind;
            // If ivLike were missing, the block would stop at the next check with missingId
            // holding R.id.ivLike, and the exception below would name that resource.
            missingId = R.id.ivLike;
            AppCompatImageView likeView = (AppCompatImageView) ViewBindings.findChildViewById(sheetView, missingId);
            if (likeView == null) break bind;
            missingId = R.id.ivSetWallpaperButton;
            AppCompatImageView setWallpaperView = (AppCompatImageView) ViewBindings.findChildViewById(sheetView, missingId);
            if (setWallpaperView == null) break bind;
            missingId = R.id.ivShareButton;
            AppCompatImageView shareView = (AppCompatImageView) ViewBindings.findChildViewById(sheetView, missingId);
            if (shareView == null) break bind;
            missingId = R.id.like_heart;
            SmallBangView likeHeartView = (SmallBangView) ViewBindings.findChildViewById(sheetView, missingId);
            if (likeHeartView == null) break bind;
            missingId = R.id.llCopyRights;
            LinearLayout copyRightsLayout = (LinearLayout) ViewBindings.findChildViewById(sheetView, missingId);
            if (copyRightsLayout == null) break bind;
            missingId = R.id.llLink;
            LinearLayout linkLayout = (LinearLayout) ViewBindings.findChildViewById(sheetView, missingId);
            if (linkLayout == null) break bind;
            missingId = R.id.llProgressView;
            LinearLayout progressViewLayout = (LinearLayout) ViewBindings.findChildViewById(sheetView, missingId);
            if (progressViewLayout == null) break bind;
            missingId = R.id.picker;
            CollectionPicker picker = (CollectionPicker) ViewBindings.findChildViewById(sheetView, missingId);
            if (picker == null) break bind;
            missingId = R.id.progressView;
            AVLoadingIndicatorView progressIndicator = (AVLoadingIndicatorView) ViewBindings.findChildViewById(sheetView, missingId);
            if (progressIndicator == null) break bind;
            missingId = R.id.rvSuggestions;
            RecyclerView suggestionsView = (RecyclerView) ViewBindings.findChildViewById(sheetView, missingId);
            if (suggestionsView == null) break bind;
            missingId = R.id.tvAuthor;
            TextView authorView = (TextView) ViewBindings.findChildViewById(sheetView, missingId);
            if (authorView == null) break bind;
            missingId = R.id.tvDownloads;
            TextView downloadsView = (TextView) ViewBindings.findChildViewById(sheetView, missingId);
            if (downloadsView == null) break bind;
            missingId = R.id.tvLicence;
            TextView licenceView = (TextView) ViewBindings.findChildViewById(sheetView, missingId);
            if (licenceView == null) break bind;
            missingId = R.id.tvSource;
            TextView sourceView = (TextView) ViewBindings.findChildViewById(sheetView, missingId);
            if (sourceView == null) break bind;
            BottomSheetBinding sheet = new BottomSheetBinding(sheetRoot, buttonsFrame, arrowView, downloadView, editView, likeView,
                    setWallpaperView, shareView, likeHeartView, copyRightsLayout, linkLayout,
                    progressViewLayout, picker, progressIndicator, suggestionsView, authorView,
                    downloadsView, licenceView, sourceView);

            missingId = R.id.content_preview;
            View contentView = ViewBindings.findChildViewById(root, missingId);
            if (contentView == null) break bind;
            missingId = R.id.fl_ad_layout;
            FrameLayout adLayoutView = (FrameLayout) ViewBindings.findChildViewById(contentView, missingId);
            if (adLayoutView == null) break bind;
            missingId = R.id.iv_close_ad;
            AppCompatImageView closeAdView = (AppCompatImageView) ViewBindings.findChildViewById(contentView, missingId);
            if (closeAdView == null) break bind;
            missingId = R.id.iv_preview_image;
            AppCompatImageView previewImageView = (AppCompatImageView) ViewBindings.findChildViewById(contentView, missingId);
            if (previewImageView == null) break bind;
            missingId = R.id.llWallpaperSetProgress;
            LinearLayout wallpaperSetProgressView = (LinearLayout) ViewBindings.findChildViewById(contentView, missingId);
            if (wallpaperSetProgressView == null) break bind;
            missingId = R.id.native_ad_layout;
            View nativeAdLayout = ViewBindings.findChildViewById(contentView, missingId);
            if (nativeAdLayout == null) break bind;

            missingId = R.id.ad_advertiser;
            TextView advertiserView = (TextView) ViewBindings.findChildViewById(nativeAdLayout, missingId);
            if (advertiserView == null) break bind;
            missingId = R.id.ad_app_icon;
            AppCompatImageView appIconView = (AppCompatImageView) ViewBindings.findChildViewById(nativeAdLayout, missingId);
            if (appIconView == null) break bind;
            missingId = R.id.ad_body;
            TextView adBodyView = (TextView) ViewBindings.findChildViewById(nativeAdLayout, missingId);
            if (adBodyView == null) break bind;
            missingId = R.id.ad_call_to_action;
            Button callToActionButton = (Button) ViewBindings.findChildViewById(nativeAdLayout, missingId);
            if (callToActionButton == null) break bind;
            missingId = R.id.ad_headline;
            TextView adHeadlineView = (TextView) ViewBindings.findChildViewById(nativeAdLayout, missingId);
            if (adHeadlineView == null) break bind;
            missingId = R.id.ad_media;
            MediaView mediaView = (MediaView) ViewBindings.findChildViewById(nativeAdLayout, missingId);
            if (mediaView == null) break bind;
            missingId = R.id.ad_stars;
            RatingBar starsBar = (RatingBar) ViewBindings.findChildViewById(nativeAdLayout, missingId);
            if (starsBar == null) break bind;
            // nativeAdLayout is cast to CardView without a check, so a differently typed root
            // fails here with ClassCastException rather than with the missing-view message.
            CardView adCard = (CardView) nativeAdLayout;
            missingId = R.id.una_native_ad_view;
            NativeAdView unaNativeAdView = (NativeAdView) ViewBindings.findChildViewById(nativeAdLayout, missingId);
            if (unaNativeAdView == null) break bind;

            TenViewBinding nativeAd = new TenViewBinding(adCard, advertiserView, appIconView, adBodyView, callToActionButton,
                    adHeadlineView, mediaView, starsBar, adCard, unaNativeAdView);
            PreviewContentBinding content = new PreviewContentBinding((ConstraintLayout) contentView, adLayoutView,
                    closeAdView, previewImageView, wallpaperSetProgressView, nativeAd);
            inflated = new PreviewBinding((CoordinatorLayout) root, sheet, content);
        }
        if (inflated == null)
        {
            // getResourceName turns the stored id into its full resource name for the message.
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
        }
        binding = inflated;

        // Without a picture nothing can be loaded, so the host activity is finished and the bare
        // view returned with no listeners or view model set up.
        if (picture == null)
        {
            try
            {
                requireActivity().finish();
            } catch (IllegalStateException e)
            {
                CrashReporter.getInstance().record(e);
            }
            return binding.root;
        }

        // The picture id is the key, so two fragments for the same picture in one activity share
        // one PreviewViewModel.
        viewModel = new ViewModelProvider(requireActivity()).get(picture.getId(), PreviewViewModel.class);

        BottomSheetBinding sheetBinding = binding.sheet;
        PreviewContentBinding contentBinding = binding.content;
        bottomSheetLayout= sheetBinding.root;
        previewImage = (AppCompatImageView) contentBinding.previewImage;
        progressLayout = sheetBinding.llProgressView;
        wallpaperSetProgressLayout = (LinearLayout) contentBinding.wallpaperSetProgress;
        suggestionsList = sheetBinding.rvSuggestions;
        arrowImage = sheetBinding.ivArrow;
        AppCompatImageView downloadButton = sheetBinding.ivDownloadButton;
        AppCompatImageView editButton = sheetBinding.ivEditButton;
        AppCompatImageView setAsWallpaperButton = sheetBinding.ivSetWallpaperButton;
        AppCompatImageView shareButton = sheetBinding.ivShareButton;
        likeHeart = sheetBinding.likeHeart;
        likeImage = sheetBinding.ivLike;

        // These are the same checks BottomSheetBehavior.from performs: the sheet must sit directly
        // in a CoordinatorLayout and carry a BottomSheetBehavior, otherwise
        // IllegalArgumentException is thrown.
        ViewGroup.LayoutParams params = bottomSheetLayout.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams))
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        CoordinatorLayout.Behavior behavior =
                ((CoordinatorLayout.LayoutParams) params).getBehavior();
        if (!(behavior instanceof BottomSheetBehavior))
            throw new IllegalArgumentException(
                    "The view is not associated with BottomSheetBehavior");
        bottomSheetBehavior = (BottomSheetBehavior) behavior;

        // SheetCallback receives this fragment and reacts to the sheet's state and slide changes.
        bottomSheetBehavior.addBottomSheetCallback(new SheetCallback(this));

        adContainer = (FrameLayout) contentBinding.adLayout;
        AppCompatImageView closeAdButton = (AppCompatImageView) contentBinding.closeAd;

        TenViewBinding nativeAdBinding = contentBinding.nativeAd;
        // Every asset view is registered on nativeAdView here; populateNativeAd reads them back
        // through the getters and fails if any setter was skipped.
        nativeAdView = (NativeAdView) nativeAdBinding.j;
        nativeAdView.setMediaView((MediaView) nativeAdBinding.g);
        nativeAdView.setHeadlineView((TextView) nativeAdBinding.f);
        nativeAdView.setBodyView((TextView) nativeAdBinding.d);
        nativeAdView.setCallToActionView((Button) nativeAdBinding.e);
        nativeAdView.setIconView((AppCompatImageView) nativeAdBinding.c);
        nativeAdView.setStarRatingView((RatingBar) nativeAdBinding.h);
        nativeAdView.setAdvertiserView((TextView) nativeAdBinding.b);


        try {
            // If the helper or Picasso throws, the method returns early and none of the button
            // listeners below are attached.
            likedDb = new DBHelper(requireActivity());
            // The preview loads the thumb_720 variant, not the full image that downloadImage
            // fetches.
            Uri previewUri = Uri.parse(ApiConfig.mediaUrl + "application/upload/picture/thumb_720/" + picture.getP());
            Picasso.get().load(previewUri).into(previewImage);

        } catch (Exception ex)
        {
            CrashReporter.getInstance().record(ex);
            return binding.root;
        }

        // Each button posts an ActionRunnable with its own number from 20 to 24 and no file; the
        // arrow uses 25.
        closeAdButton.setOnClickListener(v -> {
            getActivity().runOnUiThread(new ActionRunnable(this, 20, null));
        });

        downloadButton.setOnClickListener(v -> {
            getActivity().runOnUiThread(new ActionRunnable(this, 21, null));
        });

        setAsWallpaperButton.setOnClickListener(v -> {
            getActivity().runOnUiThread(new ActionRunnable(this, 22, null));
        });

        editButton.setOnClickListener(v -> {
            getActivity().runOnUiThread(new ActionRunnable(this, 23, null));
        });

        shareButton.setOnClickListener(v -> {
            getActivity().runOnUiThread(new ActionRunnable(this, 24, null));
        });
        try {
            SQLiteOpenHelper dataBaseHelper = likedDb;
            String imageId = String.valueOf(picture.getId());
            SQLiteDatabase db = dataBaseHelper.getReadableDatabase();
            // The id is passed as a bound argument rather than joined into the SQL text.
            Cursor fetchCursor = db.rawQuery("select * from liked_images where image_id=?", new String[]{imageId});
            String imageData = null;
            // Only the first matching row is read; no row, or a row whose image_json is NULL,
            // leaves imageData null.
            if (fetchCursor != null && fetchCursor.getCount() > 0)
            {
                fetchCursor.moveToFirst();
                imageData = fetchCursor.getString(fetchCursor.getColumnIndex("image_json"));
            }
            if (fetchCursor != null)
            {
                fetchCursor.close();
            }
            // Cursor and database are both closed before the views are updated, so nothing stays
            // open on either outcome.
            db.close();
            // The heart icon and the SmallBangView selected state are set together so they start
            // in agreement.
            if (imageData == null)
            {
                likeImage.setImageResource(R.drawable.ic_heart_normal);
                likeHeart.setSelected(false);
            }
            else
            {
                likeImage.setImageResource(R.drawable.ic_heart_liked);
                likeHeart.setSelected(true);
            }
        } catch (Exception ex)
        {
            CrashReporter.getInstance().record(ex);
        }
        // ClickListener gets code 5 and this fragment, and is attached even when the liked-state
        // query failed.
        likeHeart.setOnClickListener(new ClickListener(5,this));

        arrowImage.setOnClickListener(v -> {
            getActivity().runOnUiThread(new ActionRunnable(this, 25, null));
        });

        return binding.root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the binding and adapter with the view; binding is null from here on until
        // onCreateView runs again.
        binding = null;
        suggestionsAdapter = null;
    }
}
