/*
 * Saves the image shown in EditImageActivity to a file off the main thread, then reports back on
 * the main thread. doInBackground draws the image view's current drawable into a bitmap, writes it
 * as JPEG at quality 100 and broadcasts a media scan for the file. On success, onPostExecute
 * toasts and optionally sets the file as wallpaper, shares it or counts the download.
 */
package app.handlers;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import crash.CrashReporter;

import info.pelrenor.qhdwallpaper.R;
import info.pelrenor.qhdwallpaper.activities.EditImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class SaveImageTask extends AsyncTask<Void, Void, Boolean> {
    public final EditImageActivity activity;
    public final File file;
    public final boolean openAfterSave;
    public final boolean setAsWallpaper;

    public SaveImageTask(EditImageActivity activity, File file, boolean openAfterSave, boolean setAsWallpaper) {
        this.activity = activity;
        this.file = file;
        this.openAfterSave = openAfterSave;
        this.setAsWallpaper = setAsWallpaper;
    }

    @Override
    public final Boolean doInBackground(Void... voids) {
        File file = this.file;
        EditImageActivity activity = this.activity;
        try {
            Drawable drawable = activity.imageView.getDrawable();
            // The bitmap matches the drawable's bounds, so 1080x1920 bounds give a 1080x1920
            // bitmap. Empty bounds fall back to 1x1, because createBitmap rejects a zero size.
            // RGB_565 has no alpha channel, so transparent areas are not kept.
            Bitmap createBitmap = drawable.getBounds().width() > 0 && drawable.getBounds().height() > 0 ? Bitmap.createBitmap(drawable.getBounds().width(), drawable.getBounds().height(), Bitmap.Config.RGB_565) : Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
            drawable.draw(new Canvas(createBitmap));
            // try-with-resources closes the stream. Write errors return FALSE here, while other
            // failures, such as a null drawable, fall to the outer catch.
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                createBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                intent.setData(Uri.fromFile(file));
                activity.sendBroadcast(intent);
                return Boolean.TRUE;
            } catch (IOException e) {
                CrashReporter.getInstance().record(e);
                return Boolean.FALSE;
            }
        } catch (Exception e2) {
            CrashReporter.getInstance().record(e2);
            return Boolean.FALSE;
        }
    }

    @Override
    public final void onPostExecute(Boolean bool) {
        super.onPostExecute(bool);
        EditImageActivity editImageActivity = activity;
        if (bool) {
            Toast.makeText(editImageActivity, editImageActivity.getString(R.string.wallpaper_saved_successfully), 1).show();
            File file = this.file;
            boolean z = this.setAsWallpaper;
            if (z) {
                editImageActivity.setAsWallpaper(file);
            }
            if (openAfterSave) {
                editImageActivity.shareImage(file);
            }
            // The count is updated only when setAsWallpaper is false; SetWallpaperTask's action 0
            // path calls updateDownloadCount itself.
            if (!z) {
                editImageActivity.updateDownloadCount();
                return;
            }
            return;
        }
        Toast.makeText(editImageActivity, "Failed.", 1).show();
    }
}
