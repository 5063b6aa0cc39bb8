package preview;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import info.pelrenor.qhdwallpaper.activities.premiumpreview.PremiumPreviewActivity;

/** Keeps the premium screen's interstitial once it has loaded. */
public class InterstitialCallback extends InterstitialAdLoadCallback {

    public final PremiumPreviewActivity activity;

    public InterstitialCallback(PremiumPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
        activity.interstitialAd = interstitialAd;
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        activity.interstitialAd = null;
    }
}
