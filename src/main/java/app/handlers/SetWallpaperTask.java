/*
 * Sets a saved image file as the device wallpaper in the background for one of two hosts chosen by
 * action: 0 for an EditImageActivity and any other value for a PreviewFragment. context must be of
 * the matching type, or the casts throw ClassCastException. onPreExecute shows the host's progress
 * layout, doInBackground streams the file with wallpaperFlags to WallpaperCompat.setStream, and
 * onPostExecute hides the layout and toasts the outcome. Afterwards the activity host updates its
 * download count, while the fragment host posts ActionRunnable 14 to its activity's UI thread.
 */
package app.handlers;

import android.app.WallpaperManager;
import android.os.AsyncTask;
import android.view.View;

import compat.WallpaperCompat;
import crash.CrashReporter;

import info.pelrenor.qhdwallpaper.R;
import info.pelrenor.qhdwallpaper.activities.EditImageActivity;

import preview.PreviewFragment;

import java.io.File;
import java.io.FileInputStream;

public final class SetWallpaperTask extends AsyncTask {
    public final int action;
    public final Object context;
    public final File file;
    /**
     * Passed unchanged to WallpaperCompat.setStream. WallpaperTargetClickListener supplies 1, 2 or
     * 3, matching WallpaperManager's FLAG_SYSTEM (1) and FLAG_LOCK (2), with 3 as both.
     */
    public final int wallpaperFlags;

    public SetWallpaperTask(Object context, File file, int wallpaperFlags, int action) {
        this.action = action;
        this.context = context;
        this.file = file;
        this.wallpaperFlags = wallpaperFlags;
    }

    /**
     * Any exception while opening the file or setting the stream is recorded and turned into
     * FALSE; try-with-resources closes the stream on both paths.
     */
    public final Boolean setWallpaperFromFile() {
        File file;
        int value;
        switch (action) {
            case 0:
                file = this.file;
                value = wallpaperFlags;
                try (FileInputStream stream = new FileInputStream(file)) {
                    WallpaperCompat.setStream(WallpaperManager.getInstance(((EditImageActivity) context).getApplicationContext()), stream, value);
                    return Boolean.TRUE;
                } catch (Exception e) {
                    CrashReporter.getInstance().record(e);
                    return Boolean.FALSE;
                }
            default:
                file = this.file;
                value = wallpaperFlags;
                try (FileInputStream stream = new FileInputStream(file)) {
                    // requireActivity throws IllegalStateException when the fragment has no
                    // activity; inside this try, that case also ends as FALSE.
                    WallpaperCompat.setStream(WallpaperManager.getInstance(((PreviewFragment) context).requireActivity().getApplicationContext()), stream, value);
                    return Boolean.TRUE;
                } catch (Exception e2) {
                    CrashReporter.getInstance().record(e2);
                    return Boolean.FALSE;
                }
        }
    }

    public final void showResult(Boolean success) {
        Object object;
        switch (action) {
            case 0:
                object = context;
                super.onPostExecute(success);
                EditImageActivity activity = (EditImageActivity) object;
                // Visibility 8 is View.GONE; a null layout is skipped.
                View view = activity.progressLayout;
                if (view != null) {
                    view.setVisibility(8);
                }
                if (success) {
                    activity.showToast(R.string.wallpaper_successfully_changed);
                } else {
                    activity.showToast(R.string.wallpaper_change_failed);
                }
                // Runs on success and failure alike.
                activity.updateDownloadCount();
                break;
            default:
                object = context;
                super.onPostExecute(success);
                PreviewFragment fragment = (PreviewFragment) object;
                // Hidden before the toast, so the progress indicator does not stay over the
                // result.
                View view2 = fragment.wallpaperSetProgressLayout;
                if (view2 != null) {
                    view2.setVisibility(8);
                }
                if (success) {
                    fragment.showToast(R.string.wallpaper_successfully_changed);
                } else {
                    fragment.showToast(R.string.wallpaper_change_failed);
                }
                // An IllegalStateException from requireActivity is recorded instead of thrown.
                try {
                    fragment.requireActivity().runOnUiThread(new app.core.ActionRunnable(fragment, 14, null));
                    break;
                } catch (IllegalStateException e) {
                    CrashReporter.getInstance().record(e);
                    break;
                }
        }
    }

    @Override
    public final Object doInBackground(Object[] objects) {
        Void[] methodParams;
        Boolean wallpaper;
        switch (action) {
            case 0:
                methodParams = (Void[]) objects;
                wallpaper = setWallpaperFromFile();
                break;
            default:
                methodParams = (Void[]) objects;
                wallpaper = setWallpaperFromFile();
                break;
        }
        return wallpaper;
    }

    @Override
    public final void onPostExecute(Object object) {
        Boolean success;
        switch (action) {
            case 0:
                success = (Boolean) object;
                showResult(success);
                break;
            default:
                success = (Boolean) object;
                showResult(success);
        }
    }

    @Override
    public final void onPreExecute() {
        switch (action) {
            case 0:
                super.onPreExecute();
                View view = ((EditImageActivity) context).progressLayout;
                if (view != null) {
                    // Visibility 0 is View.VISIBLE; showResult hides the same view afterwards.
                    view.setVisibility(0);
                    break;
                }
                break;
            default:
                super.onPreExecute();
                View view3 = ((PreviewFragment) context).wallpaperSetProgressLayout;
                if (view3 != null) {
                    view3.setVisibility(0);
                    break;
                }
                break;
        }
    }
}
