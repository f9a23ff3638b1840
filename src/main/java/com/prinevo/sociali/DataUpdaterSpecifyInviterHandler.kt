/*
 * Pushes the points data from the returned pack to DataObserver once specifying an inviter
 * succeeds.
 */
package com.prinevo.sociali

import com.torbelia.filelogger.Logger
import com.prinevo.neutrinosdk.server.workers.referral.specifyInviter.SpecifyInviterResult

internal object DataUpdaterSpecifyInviterHandler : (SpecifyInviterResult) -> Unit {

    override operator fun invoke(result: SpecifyInviterResult) {
        handleSpecifyInviterResult(result)
    }

    fun handleSpecifyInviterResult(result: SpecifyInviterResult) {
        Logger.i("DataUpdater", "результат указания инвайтера: $result")
        // Other results are only logged, and their pack is not read.
        if (result == SpecifyInviterResult.OK) {
            DataObserver.update(result.pack.userPointsData)
        }
    }
}
