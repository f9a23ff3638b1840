/*
 * Turns any () -> T into a () -> Observable<T> by passing the callback's value to RxClient.just.
 */
package com.prinevo.sociali

import rx.Observable

class DeferredJustCall<T>(private val callback: () -> T) : () -> Observable<T> {
    override fun invoke(): Observable<T> = justCallback()

    private fun justCallback(): Observable<T> {
        return RxClient.just(callback.invoke())
    }
}
