// Stand-in for the billing library's PurchasesUpdatedListener: the outcome of a purchase flow.
package billing;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;

public interface PurchaseUpdateListener {
    void handlePurchaseResult(BillingResponse response, ArrayList<Purchase> purchases);
}
