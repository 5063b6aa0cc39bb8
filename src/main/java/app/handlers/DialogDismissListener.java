package app.handlers;

import android.content.DialogInterface;

import info.pelrenor.qhdwallpaper.activities.EditImageActivity;
import info.pelrenor.qhdwallpaper.lw.WallpaperMainActivity;

import preview.PreviewFragment;

/**
 * Only action 1 dismisses the dialog explicitly. The other actions only read a constant and do not
 * touch the dialog.
 */
public final class DialogDismissListener implements DialogInterface.OnClickListener {
    public final int action;

    public DialogDismissListener(int action) {
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int value;
        switch (action) {
            case 0:
                value = EditImageActivity.DEFAULT_INDEX;
                break;
            case 1:
                dialogInterface.dismiss();
                break;
            case 2:
                value = PreviewFragment.REQUEST_NONE;
                break;
            default:
                value = WallpaperMainActivity.START_DEFAULT;
                break;
        }
    }
}
