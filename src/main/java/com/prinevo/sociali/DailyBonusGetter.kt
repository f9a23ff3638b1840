package com.prinevo.sociali

import com.prinevo.neutrinosdk.server.workers.common.bonus.get.GetDailyBonusResult
import com.prinevo.sociali.backendWrapper.Client

/**
 * Function-value wrapper; the daily bonus request runs on the invoking thread.
 */
internal object DailyBonusGetter : () -> GetDailyBonusResult {
    override fun invoke(): GetDailyBonusResult = Client.getDailyBonus()
}
