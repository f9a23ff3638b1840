/*
 * Reorders a loaded like-order list so complete orders come first, then publishes it to
 * DataObserver; results other than OK are only logged.
 */
package com.prinevo.sociali

import com.torbelia.filelogger.Logger
import com.prinevo.neutrinosdk.server.workers.likes.data.LikeOrder
import com.prinevo.neutrinosdk.server.workers.likes.getLikeOrders.GetLikeOrdersResult

internal class LikeOrdersHandler private constructor() {
    companion object {
        val instance: LikeOrdersHandler = LikeOrdersHandler()
    }

    fun likeOrdersResult(it: GetLikeOrdersResult) {
        Logger.i("DataUpdater", "load like orders result: $it")

        if (it == GetLikeOrdersResult.OK) {
            val orders = it.likeOrders
            // Complete orders are moved in front of the active ones.
            val completed = ArrayList<LikeOrder>(orders.size + 1)
            val active = ArrayList<LikeOrder>(orders.size + 1)
            // The partition keeps the relative order inside each group; e.g. [A active, B
            // complete, C active] becomes [B, A, C].
            orders.forEach { if (it.isComplete) completed.add(it) else active.add(it) }
            // The same list is cleared and refilled rather than replaced, and then its new order
            // is published.
            orders.clear()
            orders.addAll(completed)
            orders.addAll(active)
            DataObserver.update(it.likeOrders)
        }
    }
}
