/*
 * Sends an interstitial's dismissal or show failure to its host, and the kind fixes the host's
 * type: 1 is cast to EditImageActivity, 2 to SplashActivity, and any other value to
 * PreviewActivity. Clearing interstitialAd drops the used ad, so the same ad is never shown twice.
 */
package callbacks;

import android.content.Intent;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import info.pelrenor.qhdwallpaper.activities.EditImageActivity;
import info.pelrenor.qhdwallpaper.activities.MainActivity;
import info.pelrenor.qhdwallpaper.activities.SplashActivity;
import info.pelrenor.qhdwallpaper.activities.preview.PreviewActivity;

/**
 * The interstitial's callback of the editor (kind 1) and of the preview (kind 3): a shown ad is used
 * up, so once it is dismissed the next one is loaded; one that cannot show is dropped. Of the splash
 * (kind 2): when the ad is dismissed or cannot show, the main screen opens and the splash closes.
 */
public final class InterstitialCallback extends FullScreenContentCallback {
    public final Object host;
    public final int kind;

    public InterstitialCallback(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        switch (kind) {
            case 1:
                ((EditImageActivity) host).interstitialAd = null;
                ((EditImageActivity) host).onBillingReady();
                break;
            case 2:
                openMain();
                break;
            // Every kind other than 1 and 2 lands here, so the host must then be a PreviewActivity
            // or the cast throws.
            default:
                ((PreviewActivity) host).interstitialAd = null;
                ((PreviewActivity) host).onBillingReady();
                break;
        }
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError error) {
        // Unlike dismissal, a failed show only clears the ad and does not call onBillingReady.
        switch (kind) {
            case 1:
                ((EditImageActivity) host).interstitialAd = null;
                break;
            case 2:
                openMain();
                break;
            default:
                ((PreviewActivity) host).interstitialAd = null;
                break;
        }
    }

    /**
     * The navigated flag limits this to one run: if dismissal and show failure both arrive, the
     * second call finds the flag set and starts nothing.
     */
    private void openMain() {
        SplashActivity activity = (SplashActivity) host;
        if (!activity.navigated) {
            activity.navigated = true;
            activity.startActivity(new Intent(activity, MainActivity.class));
            // Finishing the splash removes it from the back stack, so Back on the main screen does
            // not return to it.
            activity.finish();
        }
    }
}
