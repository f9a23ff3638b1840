/*
 * After the server reports that all complete like orders were deleted, mirrors that in MemoryCache
 * by keeping only the orders that are not complete.
 */
package com.prinevo.sociali

import com.torbelia.filelogger.Logger
import com.prinevo.neutrinosdk.server.workers.likes.deleteCompleteOrder.DeleteCompleteLikeOrderResult
import com.prinevo.sociali.storage.MemoryCache

internal class DeleteCompleteLikeOrdersHandler private constructor() {
    companion object {
        val instance: DeleteCompleteLikeOrdersHandler = DeleteCompleteLikeOrdersHandler()
    }

    fun deleteCompleteLikeOrdersResult(it: DeleteCompleteLikeOrderResult) {
        Logger.i("DataUpdater", "delete all complete like orders result: $it")

        if (it == DeleteCompleteLikeOrderResult.OK) {
            // The cached list is rebuilt rather than edited; e.g. cached orders [complete, active,
            // complete] become [active]. No observer is notified here.
            MemoryCache.setLikeOrders(MemoryCache.getLikeOrders().filterNot { CompleteLikeOrderFilter.instance.isComplete(it) })
        }
    }
}
