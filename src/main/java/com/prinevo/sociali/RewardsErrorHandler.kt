package com.prinevo.sociali

import rx.functions.Action1

internal object RewardsErrorHandler : Action1<Throwable> {
    /**
     * Only logs under this label; the error still reaches the subscriber.
     */
    override fun call(e: Throwable) {
        RxClient.logError("load rewards for referral", e)
    }
}
