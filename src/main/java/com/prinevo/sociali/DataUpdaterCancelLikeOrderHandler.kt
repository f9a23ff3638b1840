/*
 * A per-order callback for cancelling a like order. It keeps the LikeOrder it was built with, so
 * that on success it can tell observers to drop that order and then push the returned points data.
 */
package com.prinevo.sociali

import com.torbelia.filelogger.Logger
import com.prinevo.neutrinosdk.server.workers.likes.cancelOrder.CancelLikeOrderResult
import com.prinevo.neutrinosdk.server.workers.likes.data.LikeOrder

internal class DataUpdaterCancelLikeOrderHandler(private val order: LikeOrder) : (CancelLikeOrderResult) -> Unit {

    override operator fun invoke(result: CancelLikeOrderResult) {
        handleCancelLikeOrderResult(result)
    }

    fun handleCancelLikeOrderResult(result: CancelLikeOrderResult) {
        Logger.i("DataUpdater", "cancel like order result: $result")
        if (result == CancelLikeOrderResult.OK) {
            DataObserver.updateRemoving(order)
            DataObserver.update(result.pointsData)
        }
    }
}
