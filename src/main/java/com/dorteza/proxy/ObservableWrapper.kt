/*
 * Exposes one dynamic proxy of the given interface and keeps a set of subscribers of that same
 * interface. The proxy's invocation handler receives the live subscriber set, so later subscribe
 * and unsubscribe calls reach it without rebuilding the proxy.
 */
package com.dorteza.proxy

import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArraySet
import utils.proxies.StateObservableWrapper.ErrorHandler

class ObservableWrapper<T>(interfaceClass: Class<T>) {

    private val observable: T
    private val subscribers: CopyOnWriteArraySet<T> = CopyOnWriteArraySet()
    var errorHandler: ErrorHandler<T>? = null

    init {
        // Property initializers and init blocks run in declaration order, so subscribers and
        // errorHandler are already set when the handler is built here.
        observable = Proxy.newProxyInstance(
                interfaceClass.classLoader,
                arrayOf<Class<*>>(interfaceClass),
                createInvocationHandler()
        ) as T
    }

    fun getObservable(): T {
        return observable
    }

    /**
     * Returns false when the subscriber is already present, because the set keeps no duplicates.
     */
    fun subscribe(subscriber: T): Boolean {
        return subscribers.add(subscriber)
    }

    fun unsubscribe(subscriber: T): Boolean {
        return subscribers.remove(subscriber)
    }

    fun unsubscribeAll() {
        subscribers.clear()
    }

    private fun createInvocationHandler(): ObservableWrapperInvocationHandler<T> {
        return ObservableWrapperInvocationHandler(subscribers, object : ErrorHandler<T> {
            // Reads errorHandler at the moment of each error, so assigning it after construction
            // takes effect; while it is null, errors are dropped.
            override fun onError(subscriber: T, throwable: Throwable) {
                errorHandler?.onError(subscriber, throwable)
            }
        })
    }
}
