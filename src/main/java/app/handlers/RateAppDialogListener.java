/*
 * Handles the two buttons of a rating prompt on the main screen. One sends the user to this app's
 * store listing and then closes the activity; the other only dismisses the dialog and closes it.
 * owner.host must be a MainActivity.
 */
package app.handlers;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import callbacks.HostCallback;
import crash.CrashReporter;

import info.pelrenor.qhdwallpaper.activities.MainActivity;

public final class RateAppDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final HostCallback owner;

    public RateAppDialogListener(HostCallback owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (action) {
            case 0:
                dialogInterface.dismiss();
                Object context = owner.host;
                MainActivity activity = (MainActivity) context;

                // The listing is looked up by the app's own package name, first through the store
                // app's URI scheme and, if no app handles that, through the store's web page.
                String packageName = activity.getPackageName();
                try {
                    ((MainActivity) context).startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException e) {
                    CrashReporter.getInstance().record(e);
                    activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
                // Runs after either launch attempt, so the activity closes even when the web
                // fallback was used.
                activity.finish();
                break;
            default:
                dialogInterface.dismiss();
                ((MainActivity) owner.host).finish();
                break;
        }
    }
}
