/*
 * Wraps deleting a number of completed like orders as a no-argument function that calls Client
 * with the amount fixed at construction.
 */
package com.prinevo.sociali

import com.prinevo.neutrinosdk.server.workers.likes.deleteCompleteOrder.DeleteCompleteLikeOrderResult
import com.prinevo.sociali.backendWrapper.Client

internal class DeleteCompleteOrdersCall(private val amount: Int) : () -> DeleteCompleteLikeOrderResult {
    override fun invoke(): DeleteCompleteLikeOrderResult {
        return deleteCompleteOrders()
    }

    fun deleteCompleteOrders(): DeleteCompleteLikeOrderResult {
        // No check is made on amount, so zero or negative values go to Client as they are.
        return Client.deleteNumberOfCompleteLikeOrder(amount)
    }
}
