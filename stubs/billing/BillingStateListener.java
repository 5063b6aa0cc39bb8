// Stand-in for the billing library's BillingClientStateListener: the outcome of startConnection.
package billing;

public interface BillingStateListener {
    void onBillingSetupFinished(BillingResponse response);

    void onBillingServiceDisconnected();
}
