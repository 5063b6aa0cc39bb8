// Stand-in for the billing library's timeout runnables: kind 14 tells an acknowledge listener, kind 15
// a SKU details listener, that the service timed out.
package androidx.activity;

import billing.AcknowledgeListener;
import billing.BillingResults;
import billing.SkuDetailsListener;

public final class d_2 implements Runnable {
    private final int kind;
    private final Object listener;

    public d_2(int kind, Object listener) {
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public void run() {
        switch (kind) {
            case 14:
                ((AcknowledgeListener) listener).onAcknowledgeResult(BillingResults.serviceTimeout);
                break;
            default:
                ((SkuDetailsListener) listener).onSkuDetailsResult(BillingResults.serviceTimeout, null);
                break;
        }
    }
}
