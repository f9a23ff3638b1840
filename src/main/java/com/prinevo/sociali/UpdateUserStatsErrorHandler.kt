/*
 * Error consumer for OwnUserDataHandler's stats update that forwards each Throwable to
 * RxClient.logError labelled "update user stats".
 */
package com.prinevo.sociali

import rx.functions.Action1

object UpdateUserStatsErrorHandler : Action1<Throwable> {
    override fun call(err: Throwable) {
        onUpdateUserStatsError(err)
    }

    private fun onUpdateUserStatsError(err: Throwable) {
        RxClient.logError("update user stats", err)
    }
}
