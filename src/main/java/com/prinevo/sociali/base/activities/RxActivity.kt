package com.prinevo.sociali.base.activities

import rx.Subscription
import rx.subscriptions.CompositeSubscription

abstract class RxActivity : BaseViewActivity() {

    private var subscriptions2: CompositeSubscription? = null

    /**
     * The composite is created on demand, so saving after a stop starts a new one.
     */
    protected fun saveSubscription(s: Subscription) {
        (subscriptions2 ?: CompositeSubscription()).apply {
            add(s)
            subscriptions2 = this
        }
    }

    override fun onStop() {
        super.onStop()
        // Unsubscribes everything saved while started.
        subscriptions2?.clear()
        subscriptions2 = null
    }
}
