/*
 * Logs a daily tip load result and, when it equals OK, hands the tip it carries to DataObserver;
 * every other result is only logged.
 */
package com.prinevo.sociali

import com.torbelia.filelogger.Logger
import com.prinevo.neutrinosdk.server.workers.common.getDailyTip.GetDailyTipResult

internal class DailyTipHandler private constructor() {
    companion object {
        val instance: DailyTipHandler = DailyTipHandler()
    }

    fun dailyTipResult(it: GetDailyTipResult) {
        Logger.i("DataUpdater", "get daily tip result: $it")

        if (it == GetDailyTipResult.OK) {
            DataObserver.update(it.dailyTip)
        }
    }
}
