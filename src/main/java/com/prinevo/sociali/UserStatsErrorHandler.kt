/*
 * Logs any error passed in from updating user stats, tagged with that action.
 */
package com.prinevo.sociali

import rx.functions.Action1

internal object UserStatsErrorHandler : Action1<Throwable> {
    override fun call(e: Throwable) {
        RxClient.logError("update user stats", e)
    }
}
