/*
 * Reacts to an error in the daily tip load by calling disableFlag with KEY_LOAD_DAILY_TIP,
 * whatever the throwable is.
 */
package com.prinevo.sociali

import rx.functions.Action1

internal object DailyTipErrorAction : Action1<Throwable> {
    override fun call(throwable: Throwable) {
        disableDailyTipFlag(throwable)
    }

    fun disableDailyTipFlag(throwable: Throwable) {
        RxClient.global.disableFlag(RxClient.global.KEY_LOAD_DAILY_TIP)
    }
}
