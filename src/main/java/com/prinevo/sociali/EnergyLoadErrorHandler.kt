/*
 * Logs any error passed in from loading the exchange energy pack and energy stats.
 */
package com.prinevo.sociali

import rx.functions.Action1

internal object EnergyLoadErrorHandler : Action1<Throwable> {
    override fun call(e: Throwable) {
        RxClient.logError("load exchange energy pack and energy stats", e)
    }
}
