/*
 * Two kinds of purchase, stored by ordinal, so constant order matters.
 */
package com.prinevo.neutrinosdk.server.workers.purchase.data;

public enum PurchaseType {
    LIKE_POINTS_PURCHASE,
    BOOST_PURCHASE
}
