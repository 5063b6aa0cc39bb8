/*
 * Reacts to a dialog button press in one of two ways: it backs out of the main screen, or it opens
 * an external profile page and retries when the first launch finds no handler.
 */
package app.handlers;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import crash.CrashReporter;

import info.pelrenor.qhdwallpaper.activities.MainActivity;

/**
 * Action 0 delegates to MainActivity.callSuperBackPressed. Other actions open the profile link, first in
 * the Instagram app by package.
 */
public final class InstagramDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final MainActivity activity;

    public InstagramDialogListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (action) {
            case 0:
                MainActivity.callSuperBackPressed(activity);
                break;
            default:
                Uri parse = Uri.parse("http://instagram.com/_u/sampleprofile");
                Intent intent = new Intent("android.intent.action.VIEW", parse);
                // setPackage limits resolution to that one app, so if it is not installed
                // startActivity throws ActivityNotFoundException and the catch below runs.
                intent.setPackage("com.instagram.android");
                try {
                    activity.startActivity(intent);
                    break;
                } catch (ActivityNotFoundException e) {
                    CrashReporter.getInstance().record(e);
                    // The retry has no package set, so the system may resolve it to a browser; an
                    // exception from this second launch is not caught here.
                    activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://instagram.com/_u/sampleprofile")));
                    break;
                }
        }
    }
}
