/*
 * Logs any error passed in from loading inviter data, tagged with that action.
 */
package com.prinevo.sociali

import rx.functions.Action1

internal object InviterDataErrorHandler : Action1<Throwable> {
    override fun call(e: Throwable) {
        RxClient.logError("load inviter data", e)
    }
}
