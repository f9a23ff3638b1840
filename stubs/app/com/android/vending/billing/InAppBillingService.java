// Stand-in for Google Play's in-app billing service (Play is not reachable here): only the calls IabHelper makes.
// It answers unpaid: no purchase is ever made, unless a test's own call to setPaid(true) makes it answer paid.
package com.android.vending.billing;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class InAppBillingService {
    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;
    public static final int RESULT_BILLING_UNAVAILABLE = 3;
    public static final int RESULT_ITEM_NOT_OWNED = 8;

    private static boolean paid;
    private static int orders;
    /** Owned, not yet consumed purchases: token -> purchase JSON. */
    private static final Map<String, String> owned = new LinkedHashMap<>();

    public static InAppBillingService bind(Context context) {
        return new InAppBillingService();
    }

    public static synchronized void setPaid(boolean value) {
        paid = value;
    }

    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return "inapp".equals(type) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
    }

    /** Every asked SKU is known; its price is not. */
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<>();
        ArrayList<String> skus = skusBundle.getStringArrayList("ITEM_ID_LIST");
        if (skus != null) {
            for (String sku : skus) {
                try {
                    details.add(new JSONObject().put("productId", sku).put("type", type).put("title", sku)
                            .put("description", "").put("price", "").put("price_amount_micros", 0)
                            .put("price_currency_code", "").toString());
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", RESULT_OK);
        result.putStringArrayList("DETAILS_LIST", details);
        return result;
    }

    /** Unpaid: the buyer cancels. Paid: the purchase is made at once and returned with the answer. */
    public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle result = new Bundle();
        if (!paid) {
            result.putInt("RESPONSE_CODE", RESULT_USER_CANCELED);
            return result;
        }
        orders++;
        String token = "stand-in-token-" + orders;
        try {
            String json = new JSONObject().put("orderId", "stand-in-order-" + orders).put("packageName", packageName)
                    .put("productId", sku).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                    .put("developerPayload", developerPayload).put("purchaseToken", token).toString();
            owned.put(token, json);
            result.putInt("RESPONSE_CODE", RESULT_OK);
            // Play's getBuyIntent answers with a BUY_INTENT PendingIntent and delivers the
            // purchase data later, in the activity result. This stub puts the purchase data in
            // this bundle at once.
            result.putString("INAPP_PURCHASE_DATA", json);
            // Play signs the purchase data with the app's key. This stub gives an empty signature.
            result.putString("INAPP_DATA_SIGNATURE", "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }

    /**
     * The type and continuationToken arguments are ignored, and no continuation token is returned,
     * so every owned purchase comes back in one answer. Play filters by type and can split the
     * list into pages.
     */
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> skus = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        for (String json : owned.values()) {
            try {
                skus.add(new JSONObject(json).getString("productId"));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            data.add(json);
            signatures.add("");
        }
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", RESULT_OK);
        result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return result;
    }

    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return owned.remove(purchaseToken) != null ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
    }
}
