/*
 * Shows a short Toast with the given text; call it from the main thread.
 */
package util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast helper.
 */
public final class AppUtils {

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
