/*
 * Gathers Rx subscriptions added while the activity runs and unsubscribes them together when it
 * stops.
 */
package com.dorteza.android.common.activities

import rx.Subscription
import rx.subscriptions.CompositeSubscription

abstract class CommonActivity : ObservingActivity() {

    private var subscriptions: CompositeSubscription? = null


    fun attachSubscription(subscription: Subscription) {
        if (subscriptions == null) subscriptions = CompositeSubscription()
        subscriptions!!.add(subscription)
    }


    override fun onStop() {
        super.onStop()
        subscriptions?.clear()
        // Dropped so the next attachSubscription call builds a fresh container.
        subscriptions = null
    }
}
