/*
 * Holds RxJava subscriptions in one process-wide group so they can all be cancelled together; both
 * methods are synchronized on the object.
 */
package com.prinevo.sociali

import rx.Subscription
import rx.subscriptions.CompositeSubscription

object RxSubscriptions {

    private var subscriptions: CompositeSubscription? = null

    @Synchronized
    fun add(s: Subscription) {
        // Created lazily, so a subscription added after unsubscribeAll goes into a new live group
        // rather than the cancelled one.
        if (subscriptions == null) subscriptions = CompositeSubscription()
        subscriptions?.add(s)
    }

    @Synchronized
    fun unsubscribeAll() {
        subscriptions?.unsubscribe()
        subscriptions = null
    }

}
