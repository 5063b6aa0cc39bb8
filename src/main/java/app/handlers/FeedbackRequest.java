/*
 * Builds a Volley POST request whose headers and form body depend on the mode given at
 * construction. Volley calls getHeaders and getParams while sending, and both switch on the same
 * mode. Mode 0 sends a hash key taken from the MainActivity target, plus the feedback text, device
 * brand and model, a fixed app version string and an Android release description. Any other mode
 * sends a hash key from the application context and a body holding only the value under "ID".
 */
package app.handlers;

import android.os.Build;

import info.pelrenor.qhdwallpaper.QHDWallpapers;
import info.pelrenor.qhdwallpaper.activities.MainActivity;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import crash.CrashReporter;
import util.HashKeyUtil;

public final class FeedbackRequest extends StringRequest {
    public final int mode;
    public final Object target;
    public final String value;

    public FeedbackRequest(Object target, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String value, int mode) {
        super(Method.POST, url, listener, errorListener);
        this.mode = mode;
        this.target = target;
        this.value = value;
    }

    @Override
    public final HashMap getHeaders() {
        switch (mode) {
            case 0:
                HashMap hashMap = new HashMap();
                // In mode 0 the target must be a MainActivity, or this cast throws
                // ClassCastException.
                hashMap.put("Hashkey", HashKeyUtil.getHashKey((MainActivity) target));
                return hashMap;
            default:
                HashMap hashMap2 = new HashMap();
                // The target is ignored here, so any object, or null, works in non-zero modes.
                hashMap2.put("Hashkey", HashKeyUtil.getHashKey(QHDWallpapers.getInstance().getApplicationContext()));
                return hashMap2;
        }
    }

    @Override
    public final Map getParams() {
        switch (mode) {
            case 0:
                HashMap map = new HashMap();
                map.put("feedback", value);
                map.put("device", Build.BRAND + " " + Build.MODEL);
                map.put("app_version", "1.4.8");
                String appSdk = "android : " + Build.VERSION.RELEASE;
                // Append the codename of the running SDK level
                Field[] fields = Build.VERSION_CODES.class.getFields();
                // Each public int constant whose value equals SDK_INT adds " : NAME : sdk=N". If
                // several constants share that value, each one is appended in turn.
                for (Field field : fields) {
                    String fieldName = field.getName();
                    // Starts at -1 so a field that fails to read never matches SDK_INT, which is
                    // always positive.
                    int fieldValue = -1;
                    try {
                        // The VERSION_CODES fields are static, so the object passed here is
                        // ignored.
                        fieldValue = field.getInt(new Object());
                    } catch (IllegalArgumentException | IllegalAccessException | NullPointerException e) {
                        CrashReporter.getInstance().record(e);
                    }
                    if (fieldValue == Build.VERSION.SDK_INT) {
                        appSdk = appSdk + " : " + fieldName + " : sdk=" + fieldValue;
                    }

                }
                map.put("sdk", appSdk);
                return map;
            default:
                HashMap map2 = new HashMap();
                map2.put("ID", value);
                return map2;
        }
    }

}
