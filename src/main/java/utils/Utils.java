/*
 * Toast and file-sharing helpers used by the preview and editor screens.
 */
package utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Small helpers of the preview and editor screens.
 */
public final class Utils {

    public static void showToast(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    /** A content Uri of the file, served by the app's FileProvider. */
    public static Uri getFileUri(Context context, File file) {
        // The authority must match the FileProvider declared in the manifest; otherwise
        // getUriForFile throws IllegalArgumentException.
        return FileProvider.getUriForFile(context, "info.pelrenor.qhdwallpaper.provider", file);
    }
}
