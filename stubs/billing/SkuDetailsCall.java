// Stand-in for the billing library's SKU details task, run by BillingConnection.executeAsync: answers
// the listener on the main looper with the details of each SKU asked for.
package billing;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class SkuDetailsCall implements Callable<Void> {
    private final BillingConnection client;
    private final String skuType;
    private final List<SkuEntry> skus;
    private final SkuDetailsListener listener;

    public SkuDetailsCall(BillingConnection client, String skuType, List<SkuEntry> skus, SkuDetailsListener listener) {
        this.client = client;
        this.skuType = skuType;
        this.skus = skus;
        this.listener = listener;
    }

    @Override
    public Void call() {
        List<SkuDetails> details = new ArrayList<>();
        for (SkuEntry entry : skus) {
            details.add(new SkuDetails(entry.sku, skuType));
        }
        client.answer(() -> listener.onSkuDetailsResult(BillingResults.ok, details));
        return null;
    }
}
