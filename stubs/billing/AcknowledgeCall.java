// Stand-in for the billing library's acknowledge task, run by BillingConnection.executeAsync: marks the
// held purchase with the token acknowledged and answers the listener on the main looper.
package billing;

import java.util.concurrent.Callable;

public final class AcknowledgeCall implements Callable<Void> {
    private final BillingConnection client;
    private final AcknowledgeParams params;
    private final AcknowledgeListener listener;

    /** The int is a kind; the app uses kind 1 only. */
    public AcknowledgeCall(int kind, BillingConnection client, AcknowledgeParams params, AcknowledgeListener listener) {
        this.client = client;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Void call() {
        BillingResponse response = BillingConnection.acknowledge(params.purchaseToken);
        client.answer(() -> listener.onAcknowledgeResult(response));
        return null;
    }
}
