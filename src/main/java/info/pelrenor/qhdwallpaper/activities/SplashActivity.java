/*
 * Shows a full-screen splash and decides when to move on to MainActivity. onCreate binds the
 * views, reads the remote config once and migrates stored liked images once. It also starts
 * background and delayed SplashTask work, fetches the install referrer until it is stored, and
 * shows a dialog when offline. Moving on waits for both networkReady and configReady; within this
 * class proceedIfReady is the only place that starts MainActivity, and it shows a loaded
 * interstitial first instead. When billing setup fails both flags are set at once, and when
 * billing is ready an interstitial load starts.
 */
package info.pelrenor.qhdwallpaper.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import alerts.InfoDialog;
import app.events.DialogClickHandler;
import app.measurement.RemoteEventHandler;
import callbacks.InterstitialCallback;
import app.handlers.AdLoadCallback;
import app.handlers.BaseBillingActivity;
import app.handlers.FinishHandler;
import app.handlers.SplashTask;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import network.NetworkUtils;
import com.android.installreferrer.api.InstallReferrerClient;
import com.google.firebase.database.FirebaseDatabase;
import crash.CrashReporter;
import bindings.SplashBinding;
import info.pelrenor.qhdwallpaper.db.DBHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import androidx.viewbinding.ViewBindings;
import callbacks.ReferrerListener;

import info.pelrenor.qhdwallpaper.R;
import info.pelrenor.qhdwallpaper.models.Picture;

import java.io.File;
import java.util.ArrayList;

@SuppressLint("CustomSplashScreen")
public class SplashActivity extends BaseBillingActivity {
   public static final int DEFAULT_VALUE = 0;
   /**
    * Cleared once the ad is shown or the activity is destroyed.
    */
   public InterstitialAd interstitialAd = null;
   public InstallReferrerClient referrerClient;
   public SplashBinding splashBinding;
   public SimpleDraweeView imageView;
   /**
    * networkReady and configReady must both be true before proceedIfReady acts; navigated stops a
    * second start of MainActivity, and adShown stops both a second ad and navigation from there
    * after the ad.
    */
   public boolean networkReady = false;
   public boolean configReady = false;
   public boolean navigated = false;
   public boolean adShown = false;

   /**
    * Acts only when both flags are set and navigation has not happened. If an ad is loaded and not
    * shown, the first call shows it and drops interstitialAd. Once adShown is true this method does
    * nothing, so whatever follows the ad has to navigate itself.
    */
   public final void proceedIfReady() {
      if (networkReady && configReady && !navigated) {
         if (interstitialAd != null && !adShown) {
            interstitialAd.show(this);
            adShown = true;
            interstitialAd = null;
         } else if (!adShown) {
            navigated = true;
            Log.e("Alex", "startNextActivity: ");
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
         }
      }
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Window window = this.getWindow();
      // requestFeature must run before setContentView, which is why the window is set up ahead of
      // binding.
      window.requestFeature(Window.FEATURE_NO_TITLE);
      window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
          WindowManager.LayoutParams.FLAG_FULLSCREEN);
      // Bind the layout views, failing with the resource name of the first missing one.
      View root = getLayoutInflater().inflate(R.layout.activity_splash, null, false);
      int missingId = R.id.iv_background;
      SimpleDraweeView background = ViewBindings.findChildViewById(root, R.id.iv_background);
      if (background != null) {
         missingId = R.id.main_frame;
         FrameLayout mainFrame = ViewBindings.findChildViewById(root, R.id.main_frame);
         if (mainFrame != null) {
            setContentView((RelativeLayout) (splashBinding = new SplashBinding(
                (RelativeLayout) root, background, mainFrame)).root);
            imageView = (SimpleDraweeView) splashBinding.image;

            // Requests the remote config node once; RemoteEventHandler with code 16 handles the
            // result.
            FirebaseDatabase.getInstance().getReference("config").addListenerForSingleValueEvent(new RemoteEventHandler(16, this));
            DBHelper likedImagesHelper = new DBHelper(this);
            boolean isDataUpdated = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
                "isDataUpdated", false);
            // One-time migration of liked images, guarded by "isDataUpdated". Counting first skips
            // the work on an empty table.
            if (!isDataUpdated) {
               SQLiteDatabase db = likedImagesHelper.getReadableDatabase();
               int likedCount = (int) DatabaseUtils.queryNumEntries(db, "liked_images");
               db.close();
               if (likedCount > 0) {
                  // All rows are read into memory before the table is cleared, then each is
                  // written back in its new form.
                  ArrayList<Picture> likedList = likedImagesHelper.getLikedImages();
                  SQLiteDatabase likedDatabase = likedImagesHelper.getWritableDatabase();
                  likedDatabase.delete("liked_images", null, null);
                  likedDatabase.close();
                  for (int i = 0; i < likedList.size(); i++) {
                     try {
                        // Keeps only the last path segment of the preview URL: "a/b/c.jpg" becomes
                        // "c.jpg"; with no slash, lastIndexOf gives -1 and the whole string stays.
                        String previewUrl = likedList.get(i).getP();
                        likedList.get(i).setP(previewUrl.substring(previewUrl
                            .lastIndexOf("/") + 1));

                        // Each picture is re-serialised to JSON and stored under its ID; an item
                        // that throws is reported and is not written back, since the table was
                        // already cleared.
                        ObjectMapper jsonMapper = new ObjectMapper();
                        jsonMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                        String str = jsonMapper.writeValueAsString(likedList.get(i));
                        likedImagesHelper.likeImage(String.valueOf(likedList.get(i).getId()), str);
                     } catch (Exception e) {
                        CrashReporter.getInstance().record(e);
                     }
                  }
               }
               // Set even when some items failed, so the migration never repeats.
               PreferenceManager.getDefaultSharedPreferences(this)
                   .edit()
                   .putBoolean("isDataUpdated", true)
                   .apply();
            }
            // SplashTask with code 1 runs on a new background thread at once; code 0 below runs on
            // the main thread after 10 seconds when online.
            new Thread(new SplashTask(SplashActivity.this, 1)).start();
            boolean isReferrerFetched = PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("isReferrerStore", false);
            // Runs until "isReferrerStore" becomes true; ReferrerListener writes it.
            if (!isReferrerFetched) {
               try {
                  referrerClient = InstallReferrerClient.newBuilder(this).build();
                  referrerClient.startConnection(new ReferrerListener(SplashActivity.this));
               } catch (Exception e) {
                  CrashReporter.getInstance().record(e);
               }
            }
            // The handler wraps FinishHandler and is passed to the offline dialog's positive
            // button.
            Handler.Callback finishHandler = new FinishHandler(SplashActivity.this);
            Handler finishHandlerObject = new Handler(finishHandler);
            if (NetworkUtils.isOnline(this)) {
               new Handler().postDelayed(new SplashTask(SplashActivity.this, 0), 10000);
            } else {
               // Offline, networkReady stays false, so proceedIfReady cannot navigate; the dialog
               // is skipped if the activity is already finishing.
               networkReady = false;
               try {
                  if (!isFinishing()) {
                     InfoDialog internetAlertDialog = new InfoDialog();
                     internetAlertDialog.init(this);
                     internetAlertDialog.setTitle("Alert");
                     internetAlertDialog.setMessage("No Active Internet Connection Found!");
                     internetAlertDialog.setPositiveText("Ok");
                     internetAlertDialog.positiveListener = new DialogClickHandler(0,
                         finishHandlerObject);
                  }
               } catch (Exception e) {
                  CrashReporter.getInstance().record(e);
               }
            }
            return;
         }
      }
      String resourceName = root.getResources().getResourceName(missingId);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   /**
    * Lists image files in a folder named after the app at the external storage root. Returns null
    * when the folder is missing or cannot be listed, and an empty list when it holds no matches.
    * Extensions are matched case-insensitively: "IMG.PNG" is included, "a.gif" is not.
    */
   public final ArrayList<String> getLocalImagePaths() {
      String path = Environment.getExternalStorageDirectory().getAbsolutePath()
          + "/" + getString(R.string.app_name) + "/";
      File imagesFile = new File(path);
      ArrayList<String> result = new ArrayList<>();
      if (imagesFile.isDirectory()) {
         File[] files = imagesFile.listFiles();
         if (files != null) {
            for (File file : files) {
               if (file.getAbsolutePath().toLowerCase().endsWith(
                   ".jpg") || file.getAbsolutePath().toLowerCase().endsWith(
                   ".jpeg") || file.getAbsolutePath().toLowerCase().endsWith(
                   ".png")) {
                  result.add(file.getAbsolutePath());
               }
            }
            return result;
         } else {
            return null;
         }
      } else {
         return null;
      }
   }

   @Override
   public final void onDestroy() {
      super.onDestroy();
      try {
         // Drops the splash image and any unshown ad; if onCreate failed before binding, imageView
         // is null and the exception is printed.
         imageView.setImageBitmap(null);
         imageView = null;
         interstitialAd = null;
         System.gc();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   @Override
   public final void onBillingSetupFailed() {
      // Without billing, both flags are set at once so the splash goes straight on; with no ad
      // loaded, proceedIfReady starts MainActivity.
      configReady = true;
      networkReady = true;
      proceedIfReady();
   }

   @Override
   public final void onBillingReady() {
      // The outer catch covers building InterstitialCallback and AdRequest. The inner one covers
      // InterstitialAd.load, so a failure in either is reported, not thrown.
      try {
         InterstitialCallback interstitialCallback = new InterstitialCallback(SplashActivity.this, 2);
         AdRequest adRequest = new AdRequest.Builder().build();
         try {
            // The load result goes to AdLoadCallback with code 1, which also receives the
            // InterstitialCallback.
            InterstitialAd.load(SplashActivity.this,
                "0", adRequest, new AdLoadCallback(this, interstitialCallback, 1));
         } catch (Exception e) {
            CrashReporter.getInstance().record(e);
         }
      } catch (Exception e) {
         CrashReporter.getInstance().record(e);
      }
   }
}
