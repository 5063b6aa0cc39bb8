/*
 * Passes billing-connection events to the host screen, which must be a BaseBillingActivity because
 * every callback casts to it. On response code 0 the held purchases are queried and processed
 * before onBillingReady, so the screen already has its restored state when it hears it is ready.
 * Any other code, or a disconnect, leads to onBillingSetupFailed.
 */
package callbacks;

import java.util.List;

import app.handlers.BaseBillingActivity;
import billing.BillingResponse;
import billing.BillingStateListener;

/**
 * The billing connection's state listener of a screen (host). Once connected, the held purchases are
 * restored, then the screen hears onBillingReady; a failed or lost connection gives
 * onBillingSetupFailed.
 */
public final class HostCallback implements BillingStateListener {
    public final Object host;

    public HostCallback(Object host) {
        this.host = host;
    }

    @Override
    public final void onBillingSetupFinished(BillingResponse response) {
        BaseBillingActivity activity = (BaseBillingActivity) host;
        if (response.responseCode == 0) {
            List purchases = activity.billingClient.queryPurchases().purchases;
            // A null purchase list skips processing, but the screen is still told billing is
            // ready.
            if (purchases != null) {
                activity.processPurchases(purchases);
            }
            activity.onBillingReady();
        } else {
            activity.onBillingSetupFailed();
        }
    }

    @Override
    public final void onBillingServiceDisconnected() {
        ((BaseBillingActivity) host).onBillingSetupFailed();
    }
}
