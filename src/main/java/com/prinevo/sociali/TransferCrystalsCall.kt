/*
 * Holds a TransferCrystalsRequest and, on each invocation, sends it through
 * Client.transferCrystals and returns the TransferCrystalsResult as received.
 */
package com.prinevo.sociali

import com.prinevo.neutrinosdk.server.workers.common.points.transfer.TransferCrystalsRequest
import com.prinevo.neutrinosdk.server.workers.common.points.transfer.TransferCrystalsResult
import com.prinevo.sociali.backendWrapper.Client

class TransferCrystalsCall(private val request: TransferCrystalsRequest) : () -> TransferCrystalsResult {
    override fun invoke(): TransferCrystalsResult = transferCrystals()

    private fun transferCrystals(): TransferCrystalsResult {
        return Client.transferCrystals(request)
    }
}
