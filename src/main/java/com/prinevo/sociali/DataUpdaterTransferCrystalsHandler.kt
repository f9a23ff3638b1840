/*
 * Pushes the new points data to DataObserver after a crystal transfer succeeds; any other result
 * is only logged.
 */
package com.prinevo.sociali

import com.torbelia.filelogger.Logger
import com.prinevo.neutrinosdk.server.workers.common.points.transfer.TransferCrystalsResult

internal object DataUpdaterTransferCrystalsHandler : (TransferCrystalsResult) -> Unit {

    override operator fun invoke(result: TransferCrystalsResult) {
        handleTransferCrystalsResult(result)
    }

    fun handleTransferCrystalsResult(result: TransferCrystalsResult) {
        Logger.i("DataUpdater", "transfer crystals result: $result")
        // Failed transfers push nothing, so observers keep the previous balance.
        if (result == TransferCrystalsResult.OK) {
            DataObserver.update(result.pointsData)
        }
    }
}
