// Stand-in for the billing library's AcknowledgePurchaseResponseListener.
package billing;

public interface AcknowledgeListener {
    void onAcknowledgeResult(BillingResponse response);
}
