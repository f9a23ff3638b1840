/*
 * Fetches like orders from the backend Client through getAllAlikeOrders; invoke delegates to fetch
 * so the object works as a function value.
 */
package com.prinevo.sociali

import com.prinevo.neutrinosdk.server.workers.likes.getLikeOrders.GetLikeOrdersResult
import com.prinevo.sociali.backendWrapper.Client

internal object LikeOrdersFetcher : () -> GetLikeOrdersResult {
    fun fetch(): GetLikeOrdersResult {
        return Client.getAllAlikeOrders()
    }

    override fun invoke(): GetLikeOrdersResult {
        return LikeOrdersFetcher.fetch()
    }
}
