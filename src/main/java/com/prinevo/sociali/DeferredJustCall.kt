package com.prinevo.sociali

import rx.Observable

/**
 * callback runs on every invoke, before RxClient.just receives its value.
 */
class DeferredJustCall(private val callback: () -> Any?) : () -> Observable<*> {
    override fun invoke(): Observable<*> = justCallback()

    private fun justCallback(): Observable<*> {
        return RxClient.just(callback.invoke())
    }
}
