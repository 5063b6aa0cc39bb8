/*
 * Counts app launches in the apprater preferences and, once there have been at least three
 * launches and three days since the first, shows a dialog asking for a store rating. The editor
 * opened in app_launched is handed to the dialog, whose buttons write to it later: rating or
 * declining sets dontshowagain so counting stops, and reminding moves the first-launch time
 * forward. Opening the dialog and each button send an analytics event through the controller's
 * default tracker.
 */
package info.pelrenor.qhdwallpaper.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.google.android.gms.analytics.HitBuilders;

import info.pelrenor.qhdwallpaper.R;
import info.pelrenor.qhdwallpaper.controller.AppController;

public class AppRater {
    private final static String APP_TITLE = "QHd Wallpapers";
    private final static String APP_PNAME = "info.pelrenor.qhdwallpaper";

    private final static int DAYS_UNTIL_PROMPT = 3;
    private final static int LAUNCHES_UNTIL_PROMPT = 3;

    public static void app_launched(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences("apprater", 0);
        // Once the user has rated or declined, launches are no longer counted.
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();

        // Increment launch counter
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        // Get date of first launch
        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // Zero means no first launch has been stored, so this launch becomes the first.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }

        // Wait at least n days before opening
        if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
            // Both limits must hold; three days is 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms, which
            // fits in an int. Example: a third launch two days after the first shows nothing, and
            // the next launch after day three shows the dialog.
            if (System.currentTimeMillis() >= date_firstLaunch +
                    (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
                showRateAlert(mContext, editor);
            }
        }

        // show() does not wait for the user, so this commit runs before any button is tapped, and
        // the buttons commit again through the same editor.
        editor.commit();
    }

    /**
     * Public and accepts a null editor, in which case the dialog still opens but its buttons save
     * no choice.
     */
    public static void showRateAlert(final Context mContext, final SharedPreferences.Editor editor) {
        AppController.getInstance().getDefaultTracker().send(new HitBuilders.EventBuilder().setCategory("AppRater").setAction("Opened").build());

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(
                mContext, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
        alertBuilder.setTitle("Rate " + APP_TITLE);
        alertBuilder.setMessage("Hey!! If you liked our App and Wallpapers then why don't you rate us with 5 stars!!!!!!!! \n\n" +
                "It would be thankful to support us.");
        alertBuilder.setPositiveButton("Rate " + APP_TITLE,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // The market scheme opens the Play Store app; if no installed app
                            // handles it, startActivity throws ActivityNotFoundException and the
                            // web store page opens instead.
                            mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + APP_PNAME)));
                        } catch (ActivityNotFoundException e) {
                            mContext.startActivity(new Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id="
                                            + APP_PNAME)));
                        }
                        if (editor != null) {
                            editor.putBoolean("dontshowagain", true);
                            editor.commit();
                        }
                        AppController.getInstance().getDefaultTracker().send(new HitBuilders.EventBuilder().setCategory("AppRater").setAction("rating").build());
                        dialog.dismiss();
                    }
                });
        alertBuilder.setNegativeButton("No, thanks",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (editor != null) {
                            // Declining is saved the same way as rating, so app_launched returns
                            // early from then on.
                            editor.putBoolean("dontshowagain", true);
                            editor.commit();
                        }
                        dialog.dismiss();
                        AppController.getInstance().getDefaultTracker().send(new HitBuilders.EventBuilder().setCategory("AppRater").setAction("No thnaks").build());
                    }
                });
        alertBuilder.setNeutralButton("Remind me later",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (editor != null) {
                            // Moves the first-launch time to one day (86,400,000 ms) short of the
                            // prompt's delay. The launch count is already at least 3, so the prompt
                            // returns on the first launch after that day.
                            editor.putLong("date_firstlaunch", System.currentTimeMillis() - ((DAYS_UNTIL_PROMPT - 1) * 24 * 60 * 60 * 1000));
                            editor.commit();
                        }
                        AppController.getInstance().getDefaultTracker().send(new HitBuilders.EventBuilder().setCategory("AppRater").setAction("remind me later").build());
                        dialog.dismiss();
                    }
                });
        // The dialog is cancelable by default, so closing it without a button leaves the
        // preferences as app_launched committed them and it shows again on the next launch.
        alertBuilder.create().show();
    }
}
