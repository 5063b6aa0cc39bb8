/*
 * Receives the result of an interstitial ad load and hands it to the screen that asked for it. On
 * success the ad is stored in the host's interstitialAd field and usually gets the shared
 * full-screen listener; on failure the field is cleared. For the splash host, both outcomes also
 * set its readiness flags and call proceedIfReady, so the splash flow waits on this callback. host
 * and screenType must agree, because every branch casts host to one concrete activity class.
 */
package app.handlers;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import network.NetworkUtils;

import info.pelrenor.qhdwallpaper.activities.EditImageActivity;
import info.pelrenor.qhdwallpaper.activities.SplashActivity;
import info.pelrenor.qhdwallpaper.activities.premiumpreview.PremiumPreviewActivity;
import info.pelrenor.qhdwallpaper.activities.preview.PreviewActivity;

/**
 * screenType 0 expects an EditImageActivity host, 1 a SplashActivity, 3 a PremiumPreviewActivity
 * (keeps the ad only), and anything else a PreviewActivity. A mismatched host throws
 * ClassCastException.
 */
public final class AdLoadCallback extends InterstitialAdLoadCallback {
    /**
     * Selects the host cast and branch in both attachAd and onAdFailedToLoad; values other than 0,
     * 1 and 3 all take the default branch.
     */
    public final int screenType;
    public final BaseBillingActivity host;
    /**
     * Shared full-screen callback that attachAd sets on the loaded ad, so that ad's show and
     * dismiss events reach it.
     */
    public final FullScreenContentCallback adListener;

    public AdLoadCallback(BaseBillingActivity host, FullScreenContentCallback listener, int screenType) {
        this.screenType = screenType;
        this.host = host;
        adListener = listener;
    }

    /**
     * onAdLoaded calls this for every screenType; each branch stores the ad in the host field
     * before attaching the listener.
     */
    public final void attachAd(InterstitialAd ad) {
        switch (screenType) {
            case 0:
                EditImageActivity editImageActivity = (EditImageActivity) host;
                editImageActivity.interstitialAd = ad;
                ad.setFullScreenContentCallback(adListener);
                break;
            case 1:
                SplashActivity splashActivity = (SplashActivity) host;
                splashActivity.interstitialAd = ad;
                // Both flags are set before proceedIfReady so the splash sees the finished load.
                splashActivity.configReady = true;
                splashActivity.networkReady = true;
                // The listener is attached before proceedIfReady, so its events are already routed
                // if that call goes on to show the ad.
                ad.setFullScreenContentCallback(adListener);
                splashActivity.proceedIfReady();
                break;
            case 3:
                ((PremiumPreviewActivity) host).interstitialAd = ad;
                break;
            default:
                PreviewActivity previewActivity = (PreviewActivity) host;
                previewActivity.interstitialAd = ad;
                ad.setFullScreenContentCallback(adListener);
                break;
        }
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        // Each branch resets the host's field to null, which drops any ad stored by an earlier
        // successful load on the same host.
        switch (screenType) {
            case 0:
                ((EditImageActivity) host).interstitialAd = null;
                return;
            case 1:
                SplashActivity splashActivity = (SplashActivity) host;
                splashActivity.interstitialAd = null;
                // A failed load also counts as finished, but networkReady is set only when
                // the device is online. proceedIfReady runs either way.
                splashActivity.configReady = true;
                if (NetworkUtils.isOnline(splashActivity)) {
                    splashActivity.networkReady = true;
                }
                splashActivity.proceedIfReady();
                return;
            case 3:
                ((PremiumPreviewActivity) host).interstitialAd = null;
                return;
            default:
                ((PreviewActivity) host).interstitialAd = null;
                return;
        }
    }

    @Override
    public final void onAdLoaded(InterstitialAd ad) {
        // Every screenType goes to attachAd, which runs its own switch on screenType.
        switch (screenType) {
            case 0:
                attachAd(ad);
                return;
            case 1:
                attachAd(ad);
                return;
            default:
                attachAd(ad);
                return;
        }
    }
}
