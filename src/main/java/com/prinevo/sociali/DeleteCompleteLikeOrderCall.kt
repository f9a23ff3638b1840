/*
 * Wraps deleting one completed like order as a no-argument Kotlin function, so the backend call
 * happens only when the function is invoked.
 */
package com.prinevo.sociali

import com.prinevo.neutrinosdk.server.workers.likes.data.LikeOrder
import com.prinevo.neutrinosdk.server.workers.likes.deleteCompleteOrder.DeleteCompleteLikeOrderResult
import com.prinevo.sociali.backendWrapper.Client

internal class DeleteCompleteLikeOrderCall(private val order: LikeOrder) :
    () -> DeleteCompleteLikeOrderResult {
    override fun invoke(): DeleteCompleteLikeOrderResult {
        return deleteCompleteLikeOrder()
    }

    fun deleteCompleteLikeOrder(): DeleteCompleteLikeOrderResult {
        // Passes the order given at construction straight to Client and returns its result
        // unchanged; each invoke repeats the request.
        return Client.deleteCompleteLikeOrder(order)
    }
}
