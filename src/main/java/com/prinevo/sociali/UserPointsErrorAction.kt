/*
 * Reacts to an error in the user points load by calling disableFlag with KEY_LOAD_USER_POINTS,
 * whatever the throwable is.
 */
package com.prinevo.sociali

import rx.functions.Action1

internal object UserPointsErrorAction : Action1<Throwable> {
    override fun call(throwable: Throwable) {
        onUserPointsFailed(throwable)
    }

    fun onUserPointsFailed(throwable: Throwable) {
        RxClient.global.disableFlag(RxClient.global.KEY_LOAD_USER_POINTS)
    }
}
