/*
 * Reacts to a finished daily tip load by calling disableFlag with KEY_LOAD_DAILY_TIP.
 */
package com.prinevo.sociali

import com.prinevo.neutrinosdk.server.workers.common.getDailyTip.GetDailyTipResult
import rx.functions.Action1

internal object DailyTipResultAction : Action1<GetDailyTipResult> {
    override fun call(getDailyTipResult: GetDailyTipResult) {
        onDailyTipLoaded(getDailyTipResult)
    }

    fun onDailyTipLoaded(getDailyTipResult: GetDailyTipResult) {
        // Runs for every result value, failures included; reporting is done separately by
        // DailyTipResultErrorAction.
        RxClient.global.disableFlag(RxClient.global.KEY_LOAD_DAILY_TIP)
    }
}
