// Stand-in for the billing library's SkuDetailsResponseListener (details are null on failure).
package billing;

import java.util.List;

public interface SkuDetailsListener {
    void onSkuDetailsResult(BillingResponse response, List<SkuDetails> details);
}
