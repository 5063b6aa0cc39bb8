package app.handlers;

import adcallbacks.LoadCallback;
import adcontent.InterstitialCallback;
import ads.LoadFailure;
import adunits.FullscreenAd;
import app.core.FullscreenCallback;
import util.AppUtils;

import info.pelrenor.qhdwallpaper.activities.EditImageActivity;
import info.pelrenor.qhdwallpaper.activities.SplashActivity;
import info.pelrenor.qhdwallpaper.activities.preview.PreviewActivity;

/**
 * screenType 0 expects an EditImageActivity host, 1 a SplashActivity, and anything else a
 * PreviewActivity. A mismatched host throws ClassCastException.
 */
public final class AdLoadCallback extends LoadCallback {
    public final int screenType;
    public final BaseBillingActivity host;
    public final FullscreenCallback adListener;

    public AdLoadCallback(BaseBillingActivity host, InterstitialCallback listener, int screenType) {
        this.screenType = screenType;
        this.host = host;
        adListener = listener;
    }

    public final void attachAd(FullscreenAd ad) {
        switch (screenType) {
            case 0:
                EditImageActivity editImageActivity = (EditImageActivity) host;
                editImageActivity.interstitialAd = ad;
                ad.setCallback(adListener);
                break;
            case 1:
                SplashActivity splashActivity = (SplashActivity) host;
                splashActivity.interstitialAd = ad;
                // Both flags are set before continueIfReady so the splash sees the finished load.
                splashActivity.adLoadFinished = true;
                splashActivity.readyToContinue = true;
                ad.setCallback(adListener);
                splashActivity.continueIfReady();
                break;
            default:
                PreviewActivity previewActivity = (PreviewActivity) host;
                previewActivity.adLoader = ad;
                ad.setCallback(adListener);
                break;
        }
    }

    @Override
    public final void onLoadFailed(LoadFailure error) {
        switch (screenType) {
            case 0:
                ((EditImageActivity) host).interstitialAd = null;
                return;
            case 1:
                SplashActivity splashActivity = (SplashActivity) host;
                splashActivity.interstitialAd = null;
                // A failed load also counts as finished, but readyToContinue is set only when
                // AppUtils.shouldContinue allows it. continueIfReady runs either way.
                splashActivity.adLoadFinished = true;
                if (AppUtils.shouldContinue(splashActivity)) {
                    splashActivity.readyToContinue = true;
                }
                splashActivity.continueIfReady();
                return;
            default:
                ((PreviewActivity) host).adLoader = null;
                return;
        }
    }

    @Override
    public final void onLoaded(Object obj) {
        switch (screenType) {
            case 0:
                attachAd((FullscreenAd) obj);
                return;
            case 1:
                attachAd((FullscreenAd) obj);
                return;
            default:
                attachAd((FullscreenAd) obj);
                return;
        }
    }
}
