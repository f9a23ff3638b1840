/*
 * Reacts to a finished daily bonus check by calling disableFlag with KEY_LOAD_DAILY_BONUS_STATE.
 */
package com.prinevo.sociali

import com.prinevo.neutrinosdk.server.workers.common.bonus.check.CheckDailyBonusResult
import rx.functions.Action1

internal object DailyBonusResultAction : Action1<CheckDailyBonusResult> {
    override fun call(checkDailyBonusResult: CheckDailyBonusResult) {
        onDailyBonusChecked(checkDailyBonusResult)
    }

    fun onDailyBonusChecked(checkDailyBonusResult: CheckDailyBonusResult) {
        // Runs for every result value, failures included, so the flag is disabled after any
        // completed check; DailyBonusResultErrorAction does the reporting.
        RxClient.global.disableFlag(RxClient.global.KEY_LOAD_DAILY_BONUS_STATE)
    }
}
