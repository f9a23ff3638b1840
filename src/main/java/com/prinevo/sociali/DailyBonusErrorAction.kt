/*
 * Reacts to an error in the daily bonus state load by calling disableFlag with
 * KEY_LOAD_DAILY_BONUS_STATE, whatever the throwable is.
 */
package com.prinevo.sociali

import rx.functions.Action1

internal object DailyBonusErrorAction : Action1<Throwable> {
    override fun call(e: Throwable) {
        disableDailyBonusFlag(e)
    }

    fun disableDailyBonusFlag(e: Throwable) {
        RxClient.global.disableFlag(RxClient.global.KEY_LOAD_DAILY_BONUS_STATE)
    }
}
