/*
 * Pushes the outcome of buying a place in the top to DataObserver; results not listed below change
 * nothing.
 */
package com.prinevo.sociali

import com.torbelia.filelogger.Logger
import com.prinevo.neutrinosdk.server.workers.top.buy.BuyPlaceInTopResult

internal object DataUpdaterBuyPlaceInTopHandler : (BuyPlaceInTopResult) -> Unit {

    override operator fun invoke(result: BuyPlaceInTopResult) {
        handleBuyPlaceInTopResult(result)
    }

    fun handleBuyPlaceInTopResult(result: BuyPlaceInTopResult) {
        Logger.i("DataUpdater", "buy place in top result: $result")
        if (result == BuyPlaceInTopResult.OK) {
            val pack = result.afterBuyPlaceInTopPack
            DataObserver.update(pack.userPointsData)

            // The top state is pushed only when isForOtherUser is false, while points are pushed
            // for every OK purchase.
            if (!pack.isForOtherUser) {
                DataObserver.update(pack.userTopState)
            }
        } else if (result == BuyPlaceInTopResult.NOT_ENOUGH_POINTS || result == BuyPlaceInTopResult.NOT_ENOUGH_ENERGY) {
            DataObserver.update(result.userPointsData)
        }
    }
}
