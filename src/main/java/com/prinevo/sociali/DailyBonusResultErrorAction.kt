/*
 * Reports failed daily bonus check results through RxClient.global.handleError, using code 1400
 * and the throwable that the result value carries.
 */
package com.prinevo.sociali

import com.prinevo.neutrinosdk.server.workers.common.bonus.check.CheckDailyBonusResult
import rx.functions.Action1

internal object DailyBonusResultErrorAction : Action1<CheckDailyBonusResult> {
    override fun call(checkDailyBonusResult: CheckDailyBonusResult) {
        reportDailyBonusFailure(checkDailyBonusResult)
    }

    fun reportDailyBonusFailure(checkDailyBonusResult: CheckDailyBonusResult) {
        when (checkDailyBonusResult) {
            // Only BACKEND_EXCEPTION is reported; every other value, success or not, falls to the
            // empty else branch and is dropped silently.
            CheckDailyBonusResult.BACKEND_EXCEPTION -> RxClient.global.handleError(
                1400,
                checkDailyBonusResult.throwable
            )
            else -> {
            }
        }
    }
}
