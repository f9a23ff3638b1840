/*
 * Captures a LikeOrder at construction and, on each invocation, hands it to Client.cancelLikeOrder
 * and returns the CancelLikeOrderResult that comes back.
 */
package com.prinevo.sociali

import com.prinevo.neutrinosdk.server.workers.likes.cancelOrder.CancelLikeOrderResult
import com.prinevo.neutrinosdk.server.workers.likes.data.LikeOrder
import com.prinevo.sociali.backendWrapper.Client

class CancelLikeOrderCall(private val order: LikeOrder) : () -> CancelLikeOrderResult {
    override fun invoke(): CancelLikeOrderResult = cancelLikeOrder()

    private fun cancelLikeOrder(): CancelLikeOrderResult {
        return Client.cancelLikeOrder(order)
    }
}
