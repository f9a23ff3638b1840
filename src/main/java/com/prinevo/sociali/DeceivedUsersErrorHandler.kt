/*
 * Logs an error from loading deceived users through RxClient.logError with a fixed label; unlike
 * the flag-based error actions, it calls no disableFlag.
 */
package com.prinevo.sociali

import rx.functions.Action1

internal object DeceivedUsersErrorHandler : Action1<Throwable> {
    override fun call(throwable: Throwable) {
        logDeceivedUsersError(throwable)
    }

    fun logDeceivedUsersError(throwable: Throwable) {
        RxClient.logError("load deceived users", throwable)
    }
}
