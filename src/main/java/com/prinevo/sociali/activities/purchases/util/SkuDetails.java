/*
 * Parses one product-details JSON string into immutable fields and keeps the raw text for
 * toString. Missing keys fall back to org.json defaults rather than failing, so only text that is
 * not a JSON object raises JSONException.
 */
package com.prinevo.sociali.activities.purchases.util;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final String itemType;
    private final String sku;
    private final String type;
    private final String price;
    private final long priceAmountMicros;
    private final String priceCurrencyCode;
    private final String title;
    private final String description;
    private final String jsonString;

    /**
     * Defaults the item type to "inapp" for callers that do not pass one.
     */
    public SkuDetails(String jsonSkuDetails) throws JSONException {
        this("inapp", jsonSkuDetails);
    }

    public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
        this.itemType = itemType;
        jsonString = jsonSkuDetails;
        JSONObject o = new JSONObject(jsonString);
        sku = o.optString("productId");
        type = o.optString("type");
        price = o.optString("price");
        // Read as a long with no conversion; optLong gives 0 when the key is absent, which can't
        // be told apart from a real zero.
        priceAmountMicros = o.optLong("price_amount_micros");
        priceCurrencyCode = o.optString("price_currency_code");
        title = o.optString("title");
        description = o.optString("description");
    }

    public String getSku() {
        return sku;
    }

    public String getType() {
        return type;
    }

    public String getPrice() {
        return price;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "SkuDetails:" + jsonString;
    }
}
