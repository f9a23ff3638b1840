/*
 * Reports failed daily tip results through RxClient.global.handleError, using code 1200 and the
 * throwable that the result value carries.
 */
package com.prinevo.sociali

import com.prinevo.neutrinosdk.server.workers.common.getDailyTip.GetDailyTipResult
import rx.functions.Action1

internal object DailyTipResultErrorAction : Action1<GetDailyTipResult> {
    override fun call(getDailyTipResult: GetDailyTipResult) {
        reportDailyTipFailure(getDailyTipResult)
    }

    fun reportDailyTipFailure(getDailyTipResult: GetDailyTipResult) {
        when (getDailyTipResult) {
            // Only BACKEND_EXCEPTION is reported, as handleError(1200,
            // BACKEND_EXCEPTION.throwable); every other value falls to the empty else and does
            // nothing.
            GetDailyTipResult.BACKEND_EXCEPTION -> RxClient.global.handleError(
                1200,
                getDailyTipResult.throwable
            )
            else -> {
            }
        }
    }
}
