/*
 * Describes a store purchase, either as a real purchase with product id, purchase time, token,
 * package name and order id, or as a test purchase carrying only the product id. The JSON form
 * marks the two cases by which keys are present: toJSON writes just productId for a test purchase,
 * and parseFromJSON treats a missing purchaseTime key as a test purchase, so each kind reads back
 * as itself. parseFromJSONString parses raw text first and then hands the object to parseFromJSON.
 */
package com.prinevo.neutrinosdk.server.workers.purchase.data;

import java.io.Serializable;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class MarketPurchase implements Serializable {

    private String productId;

    private long purchaseTime;
    private String purchaseToken;
    private String packageName;
    private String orderId;

    private boolean isTestPurchase;

    public MarketPurchase(String productId, long purchaseTime, String purchaseToken, String packageName, String orderId) {
        this.productId = productId;
        this.purchaseTime = purchaseTime;
        this.purchaseToken = purchaseToken;
        this.packageName = packageName;
        this.orderId = orderId;
        this.isTestPurchase = false;
    }

    /**
     * Leaves purchaseTime at 0 and the token, package name and order id null.
     */
    public MarketPurchase(String productId, boolean isTestPurchase) {
        this.productId = productId;
        this.isTestPurchase = isTestPurchase;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public void setPurchaseTime(long purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public boolean isTestPurchase() {
        return isTestPurchase;
    }

    public void setTestPurchase(boolean testPurchase) {
        isTestPurchase = testPurchase;
    }

    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        json.put("productId", this.productId);
        if (!isTestPurchase) {
            json.put("purchaseToken", this.purchaseToken);
            json.put("packageName", this.packageName);
            json.put("purchaseTime", this.purchaseTime);
            json.put("orderId", this.orderId);
            // Inside this branch the value written is always false; a test purchase is marked by
            // leaving the keys out, not by this flag.
            json.put("isTestPurchase", this.isTestPurchase);
        }
        return json;
    }

    public static MarketPurchase parseFromJSON(JSONObject json) {
        // A missing key gives null; a non-string value throws ClassCastException.
        String productId = (String)json.get("productId");
        MarketPurchase purchase;
        // Only purchaseTime decides the case: {"productId":"x"} gives a test purchase, while
        // {"productId":"x","purchaseTime":5} gives a real one even if the other keys are missing.
        if (json.containsKey("purchaseTime")) {
            // Going through String.valueOf accepts purchaseTime as either a JSON number or numeric
            // text; non-numeric text throws NumberFormatException.
            long purchaseTime = Long.parseLong(String.valueOf(json.get("purchaseTime")));
            // String.valueOf turns a missing or null value into the text "null", not a Java null;
            // the same holds for packageName and orderId.
            String purchaseToken = String.valueOf(json.get("purchaseToken"));
            String packageName = String.valueOf(json.get("packageName"));
            String orderId = String.valueOf(json.get("orderId"));
            purchase = new MarketPurchase(productId, purchaseTime, purchaseToken, packageName, orderId);
        } else {
            purchase = new MarketPurchase(productId, true);
        }
        return purchase;
    }

    @Override
    public String toString() {
        return "MarketPurchase{" +
                "productId='" + productId + '\'' +
                ", purchaseTime=" + purchaseTime +
                ", purchaseToken='" + purchaseToken + '\'' +
                ", packageName='" + packageName + '\'' +
                ", orderId='" + orderId + '\'' +
                ", isTestPurchase=" + isTestPurchase +
                '}';
    }

    public static MarketPurchase parseFromJSONString(String purchaseDataJSONString) {
        // The parsed value must be a JSON object; any other top-level value, such as an array,
        // fails the cast with ClassCastException.
        return MarketPurchase.parseFromJSON((JSONObject) JSONValue.parse(purchaseDataJSONString));
    }

}
