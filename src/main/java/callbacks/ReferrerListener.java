/*
 * Reads the install referrer once the client has connected, reports it to analytics and records
 * that it was stored. The connection is ended afterwards whether the answer was OK or not. Any
 * exception while reading or logging goes to the crash reporter instead of escaping the callback.
 */
package callbacks;

import android.os.Bundle;
import android.preference.PreferenceManager;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;

import crash.CrashReporter;

import info.pelrenor.qhdwallpaper.activities.SplashActivity;

/**
 * The splash's install-referrer listener. When the referrer service answers, the referrer is logged
 * (analytics event "Referrer") and pref "isReferrerStore" is set so later starts do not ask again;
 * the connection is then closed.
 */
public final class ReferrerListener implements InstallReferrerStateListener {
    public final SplashActivity activity;

    public ReferrerListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onInstallReferrerSetupFinished(int responseCode) {
        if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
            try {
                String referrer = activity.referrerClient.getInstallReferrer().getInstallReferrer();
                Bundle bundle = new Bundle();
                bundle.putString("referrer", referrer);
                activity.analytics.logEvent("Referrer", bundle);
                // Written only after the event has been logged, so an exception above leaves the
                // flag unset.
                PreferenceManager.getDefaultSharedPreferences(activity).edit()
                        .putBoolean("isReferrerStore", true).apply();
            } catch (Exception e) {
                CrashReporter.getInstance().record(e);
            }
        }
        // Runs for every response code, so the connection is ended even when nothing was read.
        activity.referrerClient.endConnection();
    }

    @Override
    public final void onInstallReferrerServiceDisconnected() {
    }
}
