/*
 * Asks the backend Client to check the daily bonus; invoke delegates to check so the object serves
 * as a function value.
 */
package com.prinevo.sociali

import com.prinevo.neutrinosdk.server.workers.common.bonus.check.CheckDailyBonusResult
import com.prinevo.sociali.backendWrapper.Client

internal object DailyBonusChecker : () -> CheckDailyBonusResult {
    fun check(): CheckDailyBonusResult {
        return Client.checkDailyBonus()
    }

    override fun invoke(): CheckDailyBonusResult = check()
}
