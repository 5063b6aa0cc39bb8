// Stand-in for the billing library's fixed BillingResult values (codes as in BillingClient.BillingResponseCode).
package billing;

public final class BillingResults {
    public static final BillingResponse ok = new BillingResponse(0, "");
    public static final BillingResponse userCanceled = new BillingResponse(1, "User canceled the purchase.");
    public static final BillingResponse alreadyConnecting =
            new BillingResponse(5, "Client is already in the process of connecting to billing service.");
    public static final BillingResponse invalidToken = new BillingResponse(5, "Invalid purchase token.");
    public static final BillingResponse emptySkuType = new BillingResponse(5, "SKU type can't be empty.");
    public static final BillingResponse internalError = new BillingResponse(6, "An internal error occurred.");
    public static final BillingResponse itemNotOwned = new BillingResponse(8, "Item is not owned by the user.");
    public static final BillingResponse serviceTimeout = new BillingResponse(-3, "Timeout communicating with service.");
    public static final BillingResponse featureNotSupported =
            new BillingResponse(-2, "Client does not support acknowledging purchases.");
    public static final BillingResponse serviceDisconnected = new BillingResponse(-1, "Service connection is disconnected.");

    private BillingResults() {
    }
}
