// Stand-in for the billing library's AcknowledgePurchaseParams: the token of the purchase to acknowledge.
package billing;

public final class AcknowledgeParams {
    public String purchaseToken;

    /** The int is a kind; the app uses kind 1 only. */
    public AcknowledgeParams(int kind) {
    }
}
