// Stand-in for the push SDK's OneSignal: the push subscription state, kept in memory and in the
// SharedPreferences "OneSignal" once initWithContext has run; disablePush tells the subscription
// observers of each change on the main looper.
package com.onesignal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class OneSignal {
    private static final String PUSH_DISABLED = "pushDisabled";
    private static final List<OSSubscriptionObserver> observers = new ArrayList<>();
    private static SharedPreferences preferences;
    private static boolean pushDisabled;

    private OneSignal() {
    }

    /**
     * Only reads the stored flag: unlike the SDK, no app id is needed and nothing is registered
     * with a server.
     */
    public static synchronized void initWithContext(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("OneSignal", Context.MODE_PRIVATE);
        pushDisabled = preferences.getBoolean(PUSH_DISABLED, false);
    }

    public static synchronized void addSubscriptionObserver(OSSubscriptionObserver observer) {
        observers.add(observer);
    }

    public static synchronized OSDeviceState getDeviceState() {
        return new OSDeviceState(pushDisabled);
    }

    public static synchronized void disablePush(boolean disable) {
        if (disable == pushDisabled) {
            return;
        }
        OSSubscriptionStateChanges changes = new OSSubscriptionStateChanges(new OSSubscriptionState(disable));
        pushDisabled = disable;
        if (preferences != null) {
            preferences.edit().putBoolean(PUSH_DISABLED, disable).apply();
        }
        List<OSSubscriptionObserver> told = new ArrayList<>(observers);
        new Handler(Looper.getMainLooper()).post(() -> {
            for (OSSubscriptionObserver observer : told) {
                observer.onOSSubscriptionChanged(changes);
            }
        });
    }
}
