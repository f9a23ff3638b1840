/*
 * Two maps keyed by SKU, filled only through the package-private add methods during a billing
 * query and read by SKU; looking up an unknown SKU returns null.
 */
package com.prinevo.sociali.activities.purchases.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Store details and owned purchases, both by SKU, as one inventory query found them.
 */
public class Inventory {
    private final Map<String, SkuDetails> skuMap = new HashMap<>();
    private final Map<String, Purchase> purchaseMap = new HashMap<>();

    public SkuDetails getSkuDetails(String sku) {
        return skuMap.get(sku);
    }

    public Purchase getPurchase(String sku) {
        return purchaseMap.get(sku);
    }

    void addSkuDetails(SkuDetails d) {
        skuMap.put(d.getSku(), d);
    }

    /**
     * A second purchase with the same SKU, such as an in-app item and a subscription sharing one,
     * replaces the first.
     */
    void addPurchase(Purchase p) {
        purchaseMap.put(p.getSku(), p);
    }

    @Override
    public String toString() {
        return "Inventory{skus=" + skuMap.keySet() + ", purchases=" + purchaseMap.keySet() + '}';
    }
}
