/*
 * Handles a click in the wallpaper target dialog: it dismisses the dialog, maps the clicked view
 * to a wallpaper target and starts a SetWallpaperTask for the file. action decides whether owner
 * is an EditImageActivity (task action 0) or a PreviewFragment (task action 1).
 */
package app.handlers;

import android.app.Dialog;
import android.view.View;

import info.pelrenor.qhdwallpaper.R;
import info.pelrenor.qhdwallpaper.activities.EditImageActivity;

import preview.PreviewFragment;

import java.io.File;

public final class WallpaperTargetClickListener implements View.OnClickListener {
    public final int action;
    public final Object owner;
    public final Dialog dialog;
    public final File file;

    public WallpaperTargetClickListener(Object owner, Dialog dialog, File file, int action) {
        this.action = action;
        this.owner = owner;
        this.dialog = dialog;
        this.file = file;
    }

    @Override
    public final void onClick(View view) {
        int viewId;
        switch (action) {
            case 0:
                EditImageActivity activity = (EditImageActivity) owner;
                dialog.dismiss();
                // 1 = home screen, 2 = lock screen, 3 = both
                int target = 3;
                // Only the home and lock view ids change the default; a click from any other view
                // keeps target 3.
                viewId = view.getId();
                if (viewId == R.id.tv_home_screen) {
                    target = 1;
                } else if (viewId == R.id.tv_lock_screen) {
                    target = 2;
                }
                new SetWallpaperTask(activity, file, target, 0).execute(new Void[0]);

                break;
            default:
                PreviewFragment fragment = (PreviewFragment) owner;
                dialog.dismiss();
                target = 3;
                viewId = view.getId();
                if (viewId == R.id.tv_home_screen) {
                    target = 1;
                } else if (viewId == R.id.tv_lock_screen) {
                    target = 2;
                }
                // Task action 1 selects SetWallpaperTask's default branch, which casts context to
                // PreviewFragment and so matches the owner here.
                new SetWallpaperTask(fragment, file, target, 1).execute(new Void[0]);
                break;
        }
    }
}
