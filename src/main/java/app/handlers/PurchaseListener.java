/*
 * Handles two billing callbacks for one activity. A successful acknowledge sets the global
 * loadingDisabled flag and asks the activity to recreate on the main thread. Successful product
 * details launch the purchase flow. Any response code other than 0 is ignored without a message.
 */
package app.handlers;

import java.util.List;

import billing.AcknowledgeListener;
import billing.BillingResponse;
import billing.SkuDetails;
import billing.SkuDetailsListener;

import info.pelrenor.qhdwallpaper.QHDWallpapers;

/**
 * Billing answers of a screen: an acknowledged purchase removes the ads and recreates the screen; the
 * details of "remove_ads" start its purchase flow.
 */
public final class PurchaseListener implements AcknowledgeListener, SkuDetailsListener {
    public final BaseBillingActivity activity;

    public PurchaseListener(BaseBillingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAcknowledgeResult(BillingResponse response) {
        if (response.responseCode == 0) {
            // The flag is set before recreation, so the recreated screen reads it already set.
            QHDWallpapers.loadingDisabled = true;
            activity.recreateOnMainThread();
        }
    }

    @Override
    public final void onSkuDetailsResult(BillingResponse response, List<SkuDetails> details) {
        // A null or empty list does nothing, and only the first item is bought.
        if (response.responseCode == 0 && details != null && !details.isEmpty()) {
            activity.billingClient.launchBillingFlow(activity, details.get(0));
        }
    }
}
