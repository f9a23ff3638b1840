/*
 * Publishes the daily bonus outcome: GOT sends both the new bonus state and the updated points to
 * DataObserver, while ALREADY_GOT_TODAY sends only the bonus state.
 */
package com.prinevo.sociali

import com.torbelia.filelogger.Logger
import com.prinevo.neutrinosdk.server.workers.common.bonus.get.GetDailyBonusResult

internal class DailyBonusHandler private constructor() {
    companion object {
        val instance: DailyBonusHandler = DailyBonusHandler()
    }

    fun dailyBonusResult(it: GetDailyBonusResult) {
        Logger.i("DataUpdater", "get daily bonus result: $it")


        if (it == GetDailyBonusResult.GOT) {
            val bonusPack = it.afterGetDailyBonusPack()
            DataObserver.update(bonusPack.dailyBonusState)
            DataObserver.update(bonusPack.pointsData)
        } else if (it == GetDailyBonusResult.ALREADY_GOT_TODAY) {
            DataObserver.update(it.dailyBonusState)
        }
    }
}
