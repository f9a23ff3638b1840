/*
 * Swallows every Throwable it receives, because its handler body is empty, so nothing is logged or
 * rethrown.
 */
package com.prinevo.sociali

import rx.functions.Action1

object IgnoredErrorHandler : Action1<Throwable> {
    override fun call(err: Throwable) {
        onIgnoredError(err)
    }

    private fun onIgnoredError(err: Throwable) {

    }
}
