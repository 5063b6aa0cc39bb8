package fetching;

import android.content.Intent;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import info.pelrenor.qhdwallpaper.activities.MainActivity;
import info.pelrenor.qhdwallpaper.activities.SplashActivity;

/**
 * The splash interstitial's callback (kind 2): when the ad is dismissed or cannot show, the main
 * screen opens and the splash closes.
 */
public final class ConfigFetch extends FullScreenContentCallback {
    public final SplashActivity activity;
    public final int kind;

    public ConfigFetch(SplashActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        openMain();
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError error) {
        openMain();
    }

    private void openMain() {
        if (!activity.navigated) {
            activity.navigated = true;
            activity.startActivity(new Intent(activity, MainActivity.class));
            activity.finish();
        }
    }
}
