/*
 * Error consumer that forwards each Throwable to RxClient.logError labelled "reffolow deceived
 * user".
 */
package com.prinevo.sociali

import rx.functions.Action1

object ReffolowDeceivedUserErrorHandler : Action1<Throwable> {
    override fun call(err: Throwable) {
        onReffolowDeceivedUserError(err)
    }

    private fun onReffolowDeceivedUserError(err: Throwable) {
        RxClient.logError("reffolow deceived user", err)
    }
}
