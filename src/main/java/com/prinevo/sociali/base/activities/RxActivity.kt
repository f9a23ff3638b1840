/*
 * Collects subscriptions saved while the activity runs into one composite and unsubscribes them
 * all in onStop.
 */
package com.prinevo.sociali.base.activities

import rx.Subscription
import rx.subscriptions.CompositeSubscription

abstract class RxActivity : BaseViewActivity() {

    private var savedSubscriptions: CompositeSubscription? = null

    protected fun saveSubscription(s: Subscription) {
        (savedSubscriptions ?: CompositeSubscription()).apply {
            add(s)
            savedSubscriptions = this
        }
    }

    override fun onStop() {
        super.onStop()
        savedSubscriptions?.clear()
        // Dropping the composite means saves made after a stop start a fresh one.
        savedSubscriptions = null
    }
}
