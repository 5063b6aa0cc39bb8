// Stand-in for the billing library's SkuDetails: a product that a purchase flow can be launched for.
package billing;

public final class SkuDetails {
    public final String sku;
    public final String type;

    public SkuDetails(String sku, String type) {
        this.sku = sku;
        this.type = type;
    }
}
