package preview;

import android.view.View;

import info.pelrenor.qhdwallpaper.activities.premiumpreview.PremiumPreviewActivity;

/**
 * The premium screen's buttons: kind 0 is back (the interstitial first, when one is loaded), kind 1
 * loads the info of the photo shown.
 */
public class ButtonClickListener implements View.OnClickListener {

    public final PremiumPreviewActivity activity;
    public final int kind;

    public ButtonClickListener(PremiumPreviewActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 0) {
            if (activity.interstitialAd != null) {
                activity.interstitialAd.show(activity);
            }
            activity.finish();
        } else {
            activity.loadPicture(String.valueOf(activity.viewModel.pictures.get(activity.viewPager.getCurrentItem()).getId()));
        }
    }
}
