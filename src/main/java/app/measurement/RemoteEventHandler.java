package app.measurement;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.android.gms.internal.ads.uk0;
import com.google.android.material.behavior.SwipeDismissBehavior;

import analytics.core.ApiConfig;
import app.handlers.DialogDismissListener;
import app.handlers.OpenUrlDialogListener;

import info.pelrenor.qhdwallpaper.QHDWallpapers;
import info.pelrenor.qhdwallpaper.activities.MainActivity;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.MissingFormatArgumentException;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * One class serves many callback interfaces. The payload's type depends on the constructor and on
 * which interface method is called, and kind selects the branch where one method serves more than
 * one use.
 */
public final class RemoteEventHandler implements ResponseCallback, EventCallback, a8.a_2, p0.u, q9.a_2, a8.f_2, ia.d_2, la.b_2, aa.j_2 {
    public int kind;
    public final Object payload;

    /**
     * Uses kind 14, with payload a new ic.k_2 built from size.
     */
    public RemoteEventHandler(int size) {
        this.kind = 14;
        this.payload = new ic.k_2(size);
    }

    public RemoteEventHandler(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    /**
     * Example: a memory class of 256 gives 256 * 1048576 / 7 = 38347922. The multiply is done in
     * long, so it cannot overflow int before the divide.
     */
    public RemoteEventHandler(Context context) {
        // Cache size in bytes: a seventh of the memory class, the large one when the app asks for a large heap.
        this((int) (((context.getApplicationInfo().flags & 1048576) != 0 ? ((ActivityManager) context.getSystemService("activity")).getLargeMemoryClass() : ((ActivityManager) context.getSystemService("activity")).getMemoryClass()) * 1048576L / 7L));
    }

    /**
     * Copies the caller's bundle, so later puts or removes on it are not seen here.
     */
    public RemoteEventHandler(Bundle bundle) {
        this.kind = 11;
        this.payload = new Bundle(bundle);
    }

    /**
     * A message counts as a notification when gcm.n.e, or its long form gcm.notification.e, is
     * exactly "1".
     */
    public static boolean isNotificationMessage(Bundle data) {
        return "1".equals(data.getString("gcm.n.e")) || "1".equals(data.getString("gcm.n.e".replace("gcm.n.", "gcm.notification.")));
    }

    /**
     * Turns gcm.n.title into title and returns other keys unchanged. It shortens keys in log
     * messages.
     */
    public static String stripNotificationPrefix(String key) {
        return key.startsWith("gcm.n.") ? key.substring(6) : key;
    }

    @Override
    public final void a(aa.a_2 listener) {
    }

    @Override
    public final void onEvent(String name, Bundle params) {
        // Only a null or empty name is handled. It is logged as an _err event with origin auto at
        // the current wall-clock time. Any named event throws.
        if (!TextUtils.isEmpty(name)) {
            EventLogger owner = (EventLogger) this.payload;
            owner.getClass();
            throw new IllegalStateException("Unexpected call on client side");
        }
        EventLogger owner2 = (EventLogger) this.payload;
        ((MeasurementService) owner2.service).clock.getClass();
        owner2.logEvent("auto", "_err", params, true, true, System.currentTimeMillis());
    }

    /**
     * Reports differences to updateListener: type 1 for a key only in node, 2 for a key only in
     * newNode, 4 for a key in both with unequal values. With no listener nothing is compared.
     * newNode is always returned.
     */
    @Override
    public final na.m_2 c(na.m_2 node, na.m_2 newNode, com.google.android.material.datepicker.i_2 updateListener) {
        na.l_2 index = (na.l_2) this.payload;
        ia.j_2.b("Can't use IndexedNode that doesn't have filter's index", newNode.C == index);
        if (updateListener != null) {
            Iterator iterator = node.A.iterator();
            na.u uVar = na.u.A;
            na.t_2 childrenNode = newNode.A;
            while (iterator.hasNext()) {
                na.q_2 childKey = (na.q_2) iterator.next();
                if (!childrenNode.x(childKey.a)) {
                    updateListener.k(new ka.c_2(1, new na.m_2(childKey.b, uVar), childKey.a, null));
                }
            }
            if (!childrenNode.q()) {
                Iterator it = ((Iterable) childrenNode).iterator();
                while (it.hasNext()) {
                    na.q_2 v = (na.q_2) it.next();
                    na.c_2 nodeKey = v.a;
                    na.t_2 nodeVal = v.b;
                    if (node.A.x(nodeKey)) {
                        na.t_2 oldVal = node.A.u(nodeKey);
                        if (!oldVal.equals(nodeVal)) {
                            updateListener.k(new ka.c_2(4, new na.m_2(nodeVal, uVar), nodeKey, new na.m_2(oldVal, uVar)));
                        }
                    } else {
                        updateListener.k(new ka.c_2(2, new na.m_2(nodeVal, uVar), nodeKey, null));
                    }
                }
            }
        }
        return newNode;
    }

    @Override
    public final void onResponse(String source, int status, Throwable error, byte[] body, Map headers) {
        ((MeasurementManager) this.payload).onNetworkResponse(source, status, error, body, headers);
    }

    @Override
    public final void e(com.google.android.gms.internal.measurement.k3_2 cacheConfig) {
        // Kind 15 shows a dialog built from remote values. Every other kind copies remote values
        // into QHDWallpapers and ApiConfig.
        switch (this.kind) {
            case 15:
                try {
                    MainActivity main = (MainActivity) this.payload;
                    String title = (String) cacheConfig.j("title").o(String.class);
                    String posText = (String) cacheConfig.j("positive").o(String.class);
                    String negText = (String) cacheConfig.j("negative").o(String.class);
                    String message = (String) cacheConfig.j("message").o(String.class);
                    String url = (String) cacheConfig.j("url").o(String.class);

                    uk0 dialog = new uk0(main);
                    g.l_2 alertParams = (g.l_2) dialog.C;
                    alertParams.d = title;
                    alertParams.f = message;

                    dialog.x(posText, new OpenUrlDialogListener(this, url));
                    dialog.w(negText, new DialogDismissListener(1));

                    // Showing a dialog on an activity that is finishing fails on Android, so the
                    // dialog is skipped then.
                    if (!main.isFinishing()) {
                        dialog.q().show();
                    }
                } catch (Exception e) {
                    o9.c_2 crash = o9.c_2.a();
                    crash.b(e);
                }
                return;
            default:
                // Fields are assigned one by one. An exception stops at the failing key, so
                // earlier fields keep their new values and later ones their old values.
                try {
                    // startAd, fbStartAd and downloadAdFB are read but not stored.
                    QHDWallpapers wallpapers = QHDWallpapers.getInstance();
                    ((Boolean) cacheConfig.j("startAd").o(Boolean.class)).booleanValue();
                    wallpapers.getClass();
                    QHDWallpapers wallpapers1 = QHDWallpapers.getInstance();
                    ((Boolean) cacheConfig.j("fbStartAd").o(Boolean.class)).booleanValue();
                    wallpapers1.getClass();
                    QHDWallpapers.getInstance().adsEnabled = (Boolean) cacheConfig.j("bannerAd").o(Boolean.class);
                    QHDWallpapers.getInstance().loadOnStart = (Boolean) cacheConfig.j("downloadAd").o(Boolean.class);
                    QHDWallpapers wallpapers2 = QHDWallpapers.getInstance();
                    ((Boolean) cacheConfig.j("downloadAdFB").o(Boolean.class)).booleanValue();
                    wallpapers2.getClass();
                    QHDWallpapers.getInstance().showOnResume = (Boolean) cacheConfig.j("nativeAd").o(Boolean.class);
                    QHDWallpapers.getInstance().adLoading = (Boolean) cacheConfig.j("isForceUpdate").o(Boolean.class);
                    QHDWallpapers.getInstance().adFailed = (Boolean) cacheConfig.j("isCustomAd").o(Boolean.class);
                    QHDWallpapers.getInstance().retryLimit = (Integer) cacheConfig.j("downloadCount").o(Integer.class);
                    QHDWallpapers.getInstance().retryDelay = (Integer) cacheConfig.j("nativeAdCount").o(Integer.class);
                    QHDWallpapers.getInstance().firstLaunch = (Boolean) cacheConfig.j("showInAppPurchaseMenu").o(Boolean.class);
                    QHDWallpapers.getInstance().priority = (Integer) cacheConfig.j("defaultTab").o(Integer.class);
                    QHDWallpapers.getInstance().loadTimeout = (Integer) cacheConfig.j("previewNativeAdCount").o(Integer.class);
                    QHDWallpapers.getInstance().logEnabled = (Boolean) cacheConfig.j("previewNativeAd").o(Boolean.class);
                    ApiConfig.apiNewUrl = (String) cacheConfig.j("apiNewUrl").o(String.class);
                    ApiConfig.mediaUrl = (String) cacheConfig.j("mediaUrl").o(String.class);
                } catch (Exception e2) {
                    o9.c_2.a().b(e2);
                }
                return;
        }
    }

    /**
     * Returns false and leaves the view untouched when behavior.s rejects it. Otherwise it moves
     * the view one width sideways and makes it transparent.
     */
    @Override
    public final boolean f(View view) {
        SwipeDismissBehavior behavior = (SwipeDismissBehavior) this.payload;
        if (!behavior.s(view)) {
            return false;
        }
        WeakHashMap weakHashMap = o0.x0_2.a;
        int layoutDirection = o0.g0_2.d(view);
        boolean isRtl = layoutDirection == 1;
        int dir = behavior.d;
        // Direction 0 under RTL or direction 1 under LTR moves left. For a view 300 wide the
        // offset is -300; otherwise it is +300.
        boolean isEndSwipe = dir == 0 && isRtl || dir == 1 && !isRtl;
        int outBound = view.getWidth();
        if (isEndSwipe) {
            outBound = -outBound;
        }
        o0.x0_2.k(view, outBound);
        view.setAlpha(0.0f);
        behavior.getClass();
        return true;
    }

    /**
     * With an empty op, or when cache.f() is false, every write in cache.e() is handled; otherwise
     * only cache.d(). For each write, the mapped id is taken before store.k runs.
     */
    @Override
    public final Object g(fa.f_2 op, Object obj, Object obj2) {
        fa.p_2 cache = (fa.p_2) obj;
        Void ignored = (Void) obj2;
        if (op.isEmpty() || !cache.f()) {
            for (ka.h_2 c : (ArrayList<ka.h_2>) cache.e()) {
                ka.g_2 writeId = c.a;
                fa.x_2 store = (fa.x_2) this.payload;
                fa.w_2 imp = store.e;
                ka.g_2 mappedWriteId = fa.x_2.h(writeId);
                store.k(writeId);
                imp.b(mappedWriteId);
            }
        } else {
            ka.g_2 writeId2 = cache.d().a;
            fa.x_2 store2 = (fa.x_2) this.payload;
            fa.w_2 imp2 = store2.e;
            ka.g_2 mappedWriteId2 = fa.x_2.h(writeId2);
            store2.k(writeId2);
            imp2.b(mappedWriteId2);
        }
        return null;
    }

    @Override
    public final Object h(a8.g_2 task) {
        // Copies payload first, so later changes to payload do not reach the returned result.
        ArrayList list = new ArrayList();
        list.addAll((Collection) this.payload);

        return d9.b_2.k(list);
    }

    @Override
    public final RemoteEventHandler i() {
        return this;
    }

    @Override
    public final boolean j() {
        return false;
    }

    @Override
    public final na.l_2 k() {
        return (na.l_2) this.payload;
    }

    @Override
    public final na.m_2 l(na.m_2 node, na.t_2 reverseAccumulator) {
        // An empty node is returned as is. Otherwise a new node is built from the transformed
        // children, keeping C and B.
        return node.A.isEmpty() ? node : new na.m_2(node.A.e(reverseAccumulator), node.C, node.B);
    }

    /**
     * Returns node unchanged when the old and new child agree on n(op) and on emptiness. Otherwise
     * it reports with the same type codes as c.
     */
    @Override
    public final na.m_2 m(na.m_2 node, na.c_2 key, na.t_2 newChild, fa.f_2 op, la.a_2 reverseAccumulator, com.google.android.material.datepicker.i_2 updateListener) {
        na.l_2 index = (na.l_2) this.payload;
        ia.j_2.b("The index must match the filter", node.C == index);
        na.t_2 children = node.A;
        na.t_2 childToRemove = children.u(key);
        if (childToRemove.n(op).equals(newChild.n(op)) && childToRemove.isEmpty() == newChild.isEmpty()) {
            return node;
        }
        if (updateListener != null) {
            if (newChild.isEmpty()) {
                boolean contains = children.x(key);
                na.u uVar = na.u.A;
                if (!contains) {
                    // Removing a key that is absent is accepted only when children.q() holds.
                    ia.j_2.b("A child remove without an old child only makes sense on a leaf node", children.q());
                } else {
                    updateListener.k(new ka.c_2(1, new na.m_2(childToRemove, uVar), key, null));
                }
            } else if (childToRemove.isEmpty()) {
                updateListener.k(new ka.c_2(2, new na.m_2(newChild, na.u.A), key, null));
            } else {
                updateListener.k(new ka.c_2(4, new na.m_2(newChild, na.u.A), key, new na.m_2(childToRemove, na.u.A)));
            }
        }
        // node is kept as is when children.q() holds and newChild is empty; otherwise the child is
        // set on a copy.
        return (children.q() && newChild.isEmpty()) ? node : node.g(key, newChild);
    }

    @Override
    public final void n(Bundle bundle) {
        ((h9.c_2) ((h9.b_2) this.payload)).a("clx", "_ae", bundle);
    }

    @Override
    public final a8.o_2 o(Object unused) {
        Void ignored = (Void) unused;
        return d9.b_2.k(Boolean.TRUE);
    }

    /**
     * True for "1" or any casing of "true". False for null, empty or any other text.
     */
    public final boolean getBooleanParam(String s) {
        String value = getParamValue(s);
        return "1".equals(value) || Boolean.parseBoolean(value);
    }

    /**
     * Returns null when the value is absent, empty or not a base-10 int. A parse failure also logs
     * a warning with the short key.
     */
    public final Integer getIntegerParam(String s) {
        String value = getParamValue(s);
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            StringBuilder sb = new StringBuilder("Couldn't parse value of ");
            sb.append(stripNotificationPrefix(s));
            sb.append("(");
            sb.append(value);
            sb.append(") into an int");
            Log.w("NotificationParams", sb.toString());
            return null;
        }
    }

    /**
     * Returns null when the value is absent or empty, or logs a warning and returns null when it
     * is not a JSON array.
     */
    public final JSONArray getJsonArrayParam(String str) {
        String value = getParamValue(str);
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            return new JSONArray(value);
        } catch (JSONException e) {
            StringBuilder sb = new StringBuilder("Malformed JSON for key ");
            sb.append(stripNotificationPrefix(str));
            sb.append(": ");
            sb.append(value);
            sb.append(", falling back to default");
            Log.w("NotificationParams", sb.toString());
            return null;
        }
    }

    /**
     * Resolution order: the literal value first, then the string resource named by key_loc_key,
     * formatted with key_loc_args when present. For gcm.n.title it reads gcm.n.title_loc_key and
     * gcm.n.title_loc_args.
     */
    public final String getLocalizedParam(Resources resources, String packageName, String key) {
        String directParam = getParamValue(key);
        if (!TextUtils.isEmpty(directParam)) {
            return directParam;
        }
        String locKey = getParamValue(key.concat("_loc_key"));
        if (TextUtils.isEmpty(locKey)) {
            return null;
        }
        int identifier = resources.getIdentifier(locKey, "string", packageName);
        // getIdentifier returns 0 when no resource of that name exists in the package.
        if (identifier == 0) {
            StringBuilder sb = new StringBuilder();
            sb.append(" resource not found: ");
            sb.append(key);
            sb.append(" Default value will be used.");
            Log.w("NotificationParams", stripNotificationPrefix(key.concat("_loc_key")) + sb.toString());
            return null;
        }
        JSONArray jsonArray = getJsonArrayParam(key.concat("_loc_args"));
        Object[] formatArgs = null;
        if (jsonArray != null) {
            int n = jsonArray.length();
            formatArgs = new String[n];
            // Each array element becomes one String format argument, in order.
            for (int i = 0; i < n; i++) {
                formatArgs[i] = jsonArray.optString(i);
            }
        }

        if (formatArgs == null) {
            return resources.getString(identifier);
        }
        try {
            return resources.getString(identifier, formatArgs);
        } catch (MissingFormatArgumentException e) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append("Missing format argument for ");
            sb2.append(stripNotificationPrefix(key));
            sb2.append(": ");
            sb2.append(Arrays.toString(formatArgs));
            sb2.append(" Default value will be used.");
            Log.w("NotificationParams", sb2.toString(), e);
            return null;
        }
    }

    /**
     * A gcm.n. key missing from the bundle falls back to its long form when that key is present.
     * For example, gcm.n.title may be read as gcm.notification.title.
     */
    public final String getParamValue(String s) {
        Bundle bundle = (Bundle) this.payload;
        if (!bundle.containsKey(s) && s.startsWith("gcm.n.")) {
            String altKey;
            if (!s.startsWith("gcm.n.")) {
                altKey = s;
            } else {
                altKey = s.replace("gcm.n.", "gcm.notification.");
            }
            if (bundle.containsKey(altKey)) {
                s = altKey;
            }
        }
        // Returns null when neither key is present.
        return bundle.getString(s);
    }

    @Override
    public final String toString() {
        switch (kind) {
            // Only kind 12 holds a URL as payload.
            case 12:
                return ((URL) payload).toString();
            default:
                return super.toString();
        }
    }

    /**
     * Returns a copy keeping only keys that start with google.c.a. and the key from.
     */
    public final Bundle copyFilteredBundle() {
        Bundle bundle = (Bundle) this.payload;
        Bundle filtered = new Bundle(bundle);
        // Loops over the original's keys, so removing keys from the copy during the loop is
        // allowed.
        for (String key : ((Bundle) this.payload).keySet()) {
            boolean keep = false;
            if (key.startsWith("google.c.a.") || key.equals("from")) {
                keep = true;
            }
            if (!keep) {
                filtered.remove(key);
            }
        }
        return filtered;
    }

}
