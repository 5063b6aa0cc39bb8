// Stand-in for the billing library's Purchase, under the members the app reads: a() the SKUs, a the
// original JSON, b the signature, c the parsed JSON. The stand-in holds none; only a test adds one
// (BillingConnection.addTestPurchase).
package com.android.billingclient.api;

import billing.BillingResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Purchase {
    public final String a;
    public final String b;
    public final JSONObject c;

    public Purchase(String originalJson, String signature) throws JSONException {
        a = originalJson;
        b = signature;
        c = new JSONObject(originalJson);
    }

    /** The SKUs: "productIds", or the single "productId". */
    public ArrayList<String> a() {
        ArrayList<String> skus = new ArrayList<>();
        JSONArray ids = c.optJSONArray("productIds");
        if (ids != null) {
            for (int i = 0; i < ids.length(); i++) {
                skus.add(ids.optString(i));
            }
        } else if (c.has("productId")) {
            skus.add(c.optString("productId"));
        }
        return skus;
    }

    /** Purchases held by a client, or null with a failed response. */
    public static class PurchasesResult {
        public final BillingResponse response;
        public final List<Purchase> purchases;

        public PurchasesResult(BillingResponse response, List<Purchase> purchases) {
            this.response = response;
            this.purchases = purchases;
        }
    }
}
