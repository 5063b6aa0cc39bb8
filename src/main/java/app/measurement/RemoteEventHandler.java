/*
 * Applies data from a remote database node to the app. Kind 15 builds a dialog from the snapshot's
 * text fields with a button that opens a URL. Every other kind copies ad, update and API settings
 * into the application singleton and ApiConfig. A cancelled listen does nothing, and an exception
 * in either branch is recorded by the crash reporter rather than thrown from the callback.
 */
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
    /**
     * Any value other than 15, not only 16, takes the settings branch.
     */
    public int kind;
    /**
     * Cast only in the dialog branch; if it is not a MainActivity, the ClassCastException is
     * caught and recorded.
     */
    public final Object payload;

    public RemoteEventHandler(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    /**
     * Left empty, so a cancelled listen keeps the current settings and shows nothing.
     */
    @Override
    public final void onCancelled(DatabaseError error) {
    }

    @Override
    public final void onDataChange(DataSnapshot snapshot) {
        switch (this.kind) {
            case 15:
                try {
                    MainActivity main = (MainActivity) this.payload;
                    // A missing child gives null, and that null is passed on unchanged to the
                    // dialog builder.
                    String title = snapshot.child("title").getValue(String.class);
                    String posText = snapshot.child("positive").getValue(String.class);
                    String negText = snapshot.child("negative").getValue(String.class);
                    String message = snapshot.child("message").getValue(String.class);
                    String url = snapshot.child("url").getValue(String.class);

                    AlertDialog.Builder dialog = new AlertDialog.Builder(main);
                    dialog.setTitle(title);
                    dialog.setMessage(message);

                    // The positive button gets this handler and the url, so choosing it leads to
                    // opening the link.
                    dialog.setPositiveButton(posText, new OpenUrlDialogListener(this, url));
                    // The negative button only closes the dialog.
                    dialog.setNegativeButton(negText, new DialogDismissListener(1));

                    // A finishing activity gets no dialog, because showing a window on an activity
                    // that is going away can throw.
                    if (!main.isFinishing()) {
                        dialog.create().show();
                    }
                } catch (Exception e) {
                    CrashReporter.getInstance().record(e);
                }
                return;
            default:
                // Assignments run in order with no rollback: a missing startAd, fbStartAd or
                // downloadAdFB child unboxes null and throws, so every later field keeps its old
                // value while earlier ones are already updated.
                try {
                    // startAd, fbStartAd and downloadAdFB are read but not stored.
                    snapshot.child("startAd").getValue(Boolean.class).booleanValue();
                    snapshot.child("fbStartAd").getValue(Boolean.class).booleanValue();
                    QHDWallpapers.getInstance().adsEnabled = snapshot.child("bannerAd").getValue(Boolean.class);
                    QHDWallpapers.getInstance().downloadAdEnabled = snapshot.child("downloadAd").getValue(Boolean.class);
                    snapshot.child("downloadAdFB").getValue(Boolean.class).booleanValue();
                    QHDWallpapers.getInstance().nativeAdEnabled = snapshot.child("nativeAd").getValue(Boolean.class);
                    QHDWallpapers.getInstance().forceUpdateEnabled = snapshot.child("isForceUpdate").getValue(Boolean.class);
                    QHDWallpapers.getInstance().customAdEnabled = snapshot.child("isCustomAd").getValue(Boolean.class);
                    QHDWallpapers.getInstance().downloadAdInterval = snapshot.child("downloadCount").getValue(Integer.class);
                    QHDWallpapers.getInstance().nativeAdInterval = snapshot.child("nativeAdCount").getValue(Integer.class);
                    QHDWallpapers.getInstance().purchaseMenuEnabled = snapshot.child("showInAppPurchaseMenu").getValue(Boolean.class);
                    QHDWallpapers.getInstance().defaultTab = snapshot.child("defaultTab").getValue(Integer.class);
                    QHDWallpapers.getInstance().previewNativeAdInterval = snapshot.child("previewNativeAdCount").getValue(Integer.class);
                    QHDWallpapers.getInstance().previewNativeAdEnabled = snapshot.child("previewNativeAd").getValue(Boolean.class);
                    // Both endpoints are overwritten with whatever the snapshot holds, including
                    // null when the child is missing.
                    ApiConfig.apiNewUrl = snapshot.child("apiNewUrl").getValue(String.class);
                    ApiConfig.mediaUrl = snapshot.child("mediaUrl").getValue(String.class);
                } catch (Exception e2) {
                    // Recorded and swallowed, so the callback returns normally after a partial
                    // update.
                    CrashReporter.getInstance().record(e2);
                }
                return;
        }
    }
}
