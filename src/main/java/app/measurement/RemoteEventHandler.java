package app.measurement;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import app.api.ApiConfig;
import app.handlers.DialogDismissListener;
import app.handlers.OpenUrlDialogListener;
import crash.CrashReporter;

import info.pelrenor.qhdwallpaper.QHDWallpapers;
import info.pelrenor.qhdwallpaper.activities.MainActivity;

/**
 * Value listener of the remote database nodes; kind selects the node: 15 "customAd" (payload the
 * MainActivity), 16 "config" (payload the SplashActivity, unused).
 */
public final class RemoteEventHandler implements ValueEventListener {
    public int kind;
    public final Object payload;

    public RemoteEventHandler(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void onCancelled(DatabaseError error) {
    }

    @Override
    public final void onDataChange(DataSnapshot cacheConfig) {
        // Kind 15 shows a dialog built from remote values. Every other kind copies remote values
        // into QHDWallpapers and ApiConfig.
        switch (this.kind) {
            case 15:
                try {
                    MainActivity main = (MainActivity) this.payload;
                    String title = (String) cacheConfig.child("title").getValue(String.class);
                    String posText = (String) cacheConfig.child("positive").getValue(String.class);
                    String negText = (String) cacheConfig.child("negative").getValue(String.class);
                    String message = (String) cacheConfig.child("message").getValue(String.class);
                    String url = (String) cacheConfig.child("url").getValue(String.class);

                    AlertDialog.Builder dialog = new AlertDialog.Builder(main);
                    dialog.setTitle(title);
                    dialog.setMessage(message);

                    dialog.setPositiveButton(posText, new OpenUrlDialogListener(this, url));
                    dialog.setNegativeButton(negText, new DialogDismissListener(1));

                    // Showing a dialog on an activity that is finishing fails on Android, so the
                    // dialog is skipped then.
                    if (!main.isFinishing()) {
                        dialog.create().show();
                    }
                } catch (Exception e) {
                    CrashReporter.getInstance().record(e);
                }
                return;
            default:
                // Fields are assigned one by one. An exception stops at the failing key, so
                // earlier fields keep their new values and later ones their old values.
                try {
                    // startAd, fbStartAd and downloadAdFB are read but not stored.
                    QHDWallpapers wallpapers = QHDWallpapers.getInstance();
                    ((Boolean) cacheConfig.child("startAd").getValue(Boolean.class)).booleanValue();
                    wallpapers.getClass();
                    QHDWallpapers wallpapers1 = QHDWallpapers.getInstance();
                    ((Boolean) cacheConfig.child("fbStartAd").getValue(Boolean.class)).booleanValue();
                    wallpapers1.getClass();
                    QHDWallpapers.getInstance().adsEnabled = (Boolean) cacheConfig.child("bannerAd").getValue(Boolean.class);
                    QHDWallpapers.getInstance().loadOnStart = (Boolean) cacheConfig.child("downloadAd").getValue(Boolean.class);
                    QHDWallpapers wallpapers2 = QHDWallpapers.getInstance();
                    ((Boolean) cacheConfig.child("downloadAdFB").getValue(Boolean.class)).booleanValue();
                    wallpapers2.getClass();
                    QHDWallpapers.getInstance().showOnResume = (Boolean) cacheConfig.child("nativeAd").getValue(Boolean.class);
                    QHDWallpapers.getInstance().adLoading = (Boolean) cacheConfig.child("isForceUpdate").getValue(Boolean.class);
                    QHDWallpapers.getInstance().adFailed = (Boolean) cacheConfig.child("isCustomAd").getValue(Boolean.class);
                    QHDWallpapers.getInstance().retryLimit = (Integer) cacheConfig.child("downloadCount").getValue(Integer.class);
                    QHDWallpapers.getInstance().retryDelay = (Integer) cacheConfig.child("nativeAdCount").getValue(Integer.class);
                    QHDWallpapers.getInstance().firstLaunch = (Boolean) cacheConfig.child("showInAppPurchaseMenu").getValue(Boolean.class);
                    QHDWallpapers.getInstance().priority = (Integer) cacheConfig.child("defaultTab").getValue(Integer.class);
                    QHDWallpapers.getInstance().loadTimeout = (Integer) cacheConfig.child("previewNativeAdCount").getValue(Integer.class);
                    QHDWallpapers.getInstance().logEnabled = (Boolean) cacheConfig.child("previewNativeAd").getValue(Boolean.class);
                    ApiConfig.apiNewUrl = (String) cacheConfig.child("apiNewUrl").getValue(String.class);
                    ApiConfig.mediaUrl = (String) cacheConfig.child("mediaUrl").getValue(String.class);
                } catch (Exception e2) {
                    CrashReporter.getInstance().record(e2);
                }
                return;
        }
    }
}
