/*
 * Error consumer for restoring energy that forwards each Throwable to RxClient.logError labelled
 * "restore energy".
 */
package com.prinevo.sociali

import rx.functions.Action1

object RestoreEnergyErrorHandler : Action1<Throwable> {
    override fun call(err: Throwable) {
        onRestoreEnergyError(err)
    }

    private fun onRestoreEnergyError(err: Throwable) {
        RxClient.logError("restore energy", err)
    }
}
