/*
 * Error consumer for loading user data that forwards each Throwable to RxClient.logError labelled
 * "load user data".
 */
package com.prinevo.sociali

import rx.functions.Action1

object LoadUserDataErrorHandler : Action1<Throwable> {
    override fun call(err: Throwable) {
        onLoadUserDataError(err)
    }

    private fun onLoadUserDataError(err: Throwable) {
        RxClient.logError("load user data", err)
    }
}
