/*
 * Pushes the daily bonus state to DataObserver when a bonus check returns one.
 */
package com.prinevo.sociali

import com.torbelia.filelogger.Logger
import com.prinevo.neutrinosdk.server.workers.common.bonus.check.CheckDailyBonusResult

internal object DataUpdaterCheckDailyBonusHandler : (CheckDailyBonusResult) -> Unit {

    override operator fun invoke(result: CheckDailyBonusResult) {
        handleCheckDailyBonusResult(result)
    }

    fun handleCheckDailyBonusResult(result: CheckDailyBonusResult) {
        Logger.i("DataUpdater", "check daily bonus result: $result")
        // Only DAILY_BONUS_STATE carries a state to push; every other result is just logged.
        if (result == CheckDailyBonusResult.DAILY_BONUS_STATE) {
            DataObserver.update(result.dailyBonusState)
        }
    }
}
