/*
 * Holds a LikeBid and, on each invocation, submits it through Client.makeLikeOrder and returns the
 * MakeLikeOrderResult.
 */
package com.prinevo.sociali

import com.prinevo.neutrinosdk.clients.result.MakeLikeOrderResult
import com.prinevo.neutrinosdk.server.workers.likes.data.LikeBid
import com.prinevo.sociali.backendWrapper.Client

class MakeLikeOrderCall(private val bid: LikeBid) : () -> MakeLikeOrderResult {
    override fun invoke(): MakeLikeOrderResult = makeLikeOrder()

    private fun makeLikeOrder(): MakeLikeOrderResult {
        return Client.makeLikeOrder(bid)
    }
}
