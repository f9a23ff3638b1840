/*
 * Selects which like orders to request; it is sent to the server as its ordinal: ACTIVE 0,
 * COMPLETE 1, ALL 2.
 */
package com.prinevo.neutrinosdk.server.workers.likes.getLikeOrders;

public enum LikeOrderCriteria {
    ACTIVE,
    COMPLETE,
    ALL
}
