/*
 * Dispatches clicks for both preview screens through one listener type, chosen by the integer kind
 * given at construction. onClick casts the owner to the activity that kind belongs to, so pairing
 * a kind with the other screen's activity throws ClassCastException on the first click.
 */
package viewer;

import android.view.View;

import info.pelrenor.qhdwallpaper.activities.premiumpreview.PremiumPreviewActivity;
import info.pelrenor.qhdwallpaper.activities.preview.PreviewActivity;

/**
 * The back and info buttons of the preview (kinds 0 and 1) and of the premium screen (kinds 2 and
 * 3). Back closes the screen (the premium screen shows its interstitial first, when one is
 * loaded); info loads the shown picture's details for the info dialog.
 */
public final class PreviewClickListener implements View.OnClickListener {
    public final Object owner;
    public final int kind;

    public PreviewClickListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                ((PreviewActivity) owner).finish();
                break;
            case 1:
                PreviewActivity activity = (PreviewActivity) owner;
                // The shown picture is the view model's list entry at the pager's current item, so
                // the pager and that list must stay in step or get throws.
                activity.loadPicture(activity.viewModel.pictures.get(activity.viewPager.getCurrentItem()).getId());
                break;
            case 2:
                PremiumPreviewActivity premium = (PremiumPreviewActivity) owner;
                // The interstitial is shown only when one is loaded, but finish runs right after
                // in either case rather than waiting for the ad to close.
                if (premium.interstitialAd != null) {
                    premium.interstitialAd.show(premium);
                }
                premium.finish();
                break;
            // Every kind other than 0, 1 and 2 lands here, so kind 3 and any unexpected value act
            // as the premium info button.
            default:
                premium = (PremiumPreviewActivity) owner;
                // Same lookup as kind 1, except that the premium screen takes the id as a string.
                premium.loadPicture(String.valueOf(premium.viewModel.pictures.get(premium.viewPager.getCurrentItem()).getId()));
                break;
        }
    }
}
