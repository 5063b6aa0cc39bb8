/*
 * Clears PreviewActivity's dialogShown flag whenever its info dialog is dismissed, however that
 * happens, so a later request can open the dialog again.
 */
package viewer;

import android.content.DialogInterface;

import info.pelrenor.qhdwallpaper.activities.preview.PreviewActivity;

/**
 * Lets the preview show its info dialog again once the shown one is closed.
 */
public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final PreviewActivity activity;

    public DialogDismissListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.dialogShown = false;
    }
}
