/*
 * Logs any error passed in from loading owner data, tagged with that action.
 */
package com.prinevo.sociali

import rx.functions.Action1

internal object OwnerDataErrorHandler : Action1<Throwable> {
    override fun call(e: Throwable) {
        RxClient.logError("load owner data", e)
    }
}
