/*
 * Handles deletion of a single like order: each instance is bound to one order, and on OK it tells
 * DataObserver to remove exactly that order.
 */
package com.prinevo.sociali

import com.torbelia.filelogger.Logger
import com.prinevo.neutrinosdk.server.workers.likes.data.LikeOrder
import com.prinevo.neutrinosdk.server.workers.likes.deleteCompleteOrder.DeleteCompleteLikeOrderResult

/**
 * Created per request rather than as a singleton, so the order to remove is known when the result
 * arrives.
 */
internal class DeleteLikeOrderHandler(private val order: LikeOrder) {
    fun deleteCompleteLikeOrderResult(it: DeleteCompleteLikeOrderResult) {
        Logger.i("DataUpdater", "delete complete like order result: $it")
        if (it == DeleteCompleteLikeOrderResult.OK) {
            DataObserver.updateRemoving(order)
        }
    }
}
