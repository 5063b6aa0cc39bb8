/*
 * Turns the remote "force_update" value into a blocking dialog on the main screen. The title,
 * message and both button labels are read from child nodes of the snapshot. Both buttons go to
 * RateAppDialogListener, with codes 0 and 1, through one HostCallback. Any failure, such as a host
 * that is not a MainActivity, is recorded instead of crashing.
 */
package updates;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import app.handlers.RateAppDialogListener;
import callbacks.HostCallback;
import crash.CrashReporter;

import info.pelrenor.qhdwallpaper.activities.MainActivity;

/**
 * Value listener of the remote "force_update" node: a dialog that cannot be dismissed; its positive
 * button opens the store page and closes the main screen, its negative button closes it.
 */
public final class ForceUpdateListener implements ValueEventListener {
    public final Object host;

    public ForceUpdateListener(Object host) {
        this.host = host;
    }

    @Override
    public final void onDataChange(DataSnapshot snapshot) {
        try {
            // The host is cast here, so a host that is not a MainActivity raises
            // ClassCastException, which the catch below records.
            MainActivity activity = (MainActivity) host;
            HostCallback owner = new HostCallback(activity);
            AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
            dialog.setTitle(snapshot.child("title").getValue(String.class));
            dialog.setMessage(snapshot.child("message").getValue(String.class));
            dialog.setCancelable(false);
            dialog.setPositiveButton(snapshot.child("positive").getValue(String.class), new RateAppDialogListener(owner, 0));
            dialog.setNegativeButton(snapshot.child("negative").getValue(String.class), new RateAppDialogListener(owner, 1));
            // Showing a dialog on a finishing activity can throw, so the dialog is skipped in that
            // case.
            if (!activity.isFinishing()) {
                dialog.create().show();
            }
        } catch (Exception e) {
            CrashReporter.getInstance().record(e);
        }
    }

    @Override
    public final void onCancelled(DatabaseError error) {
    }
}
