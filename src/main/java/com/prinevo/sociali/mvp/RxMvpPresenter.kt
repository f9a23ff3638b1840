/*
 * Presenter base that ties RxJava subscriptions and boolean flags to the presenter's lifetime.
 * Every attached subscription joins one CompositeSubscription, and keyed ones are also stored by
 * key so unsubscribe(key) can cancel a single one. The three-argument attach can cancel the
 * earlier subscription under the same key first. onDestroy cancels everything and clears the keys
 * and flags.
 */
package com.prinevo.sociali.mvp

import com.arellomobile.mvp.MvpView
import rx.Subscription
import rx.subscriptions.CompositeSubscription
import java.util.HashMap

abstract class RxMvpPresenter<T : MvpView> : CustomMvpPresenter<T>() {

    private val flags: MutableMap<String, Boolean> = HashMap()
    private val subscriptions: CompositeSubscription = CompositeSubscription()
    private val keyedSubscriptions: MutableMap<String, Subscription> = HashMap()

    protected fun setFlag(key: String, value: Boolean) {
        flags.put(key, value)
    }
    protected fun enableFlag(key: String) = setFlag(key, true)
    fun disableFlag(key: String) = setFlag(key, false)
    /**
     * Unset flags read as false.
     */
    protected fun getFlag(key: String): Boolean = flags.get(key) ?: false
    protected fun ifFlagEnabled(key: String, action: () -> Unit) {
        if (getFlag(key)) action.invoke()
    }
    protected fun ifFlagDisabled(key: String, action: () -> Unit) {
        if (!getFlag(key)) action.invoke()
    }

    protected fun attachSubscription(subscription: Subscription) {
        subscriptions.add(subscription)
    }
    protected fun attachSubscription(key: String, subscription: Subscription) {
        subscriptions.add(subscription)
        // An earlier subscription under this key is dropped from the map but stays in the
        // composite until onDestroy.
        keyedSubscriptions.put(key, subscription)
    }
    protected fun attachSubscription(key: String, isUnsubscribe: Boolean, subscription: Subscription) {
        if (isUnsubscribe) unsubscribe(key)
        subscriptions.add(subscription)
        keyedSubscriptions.put(key, subscription)
    }

    protected fun unsubscribe(key: String) {
        val subscription = keyedSubscriptions.remove(key)
        if (subscription != null) {
            // CompositeSubscription.remove also unsubscribes the removed subscription.
            subscriptions.remove(subscription)
            if (!subscription.isUnsubscribed) subscription.unsubscribe()
        }
    }

    open fun onUnsubscribed(key: String) {

    }

    override fun onDestroy() {
        super.onDestroy()
        // After this, the composite immediately unsubscribes any subscription added to it.
        subscriptions.unsubscribe()
        keyedSubscriptions.clear()
        flags.clear()
    }
}
