package com.prinevo.sociali

import rx.functions.Action1

internal object ExchangeEnergyErrorHandler : Action1<Throwable> {
    /**
     * Only logs under this label; the error still reaches the subscriber.
     */
    override fun call(e: Throwable) {
        RxClient.logError("exchange energy", e)
    }
}
