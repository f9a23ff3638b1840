package com.prinevo.sociali

import rx.Observable
import rx.functions.Func0

/**
 * Defers building the Observable until call(); every call invokes the callback again.
 */
internal class ObservableFactory(private val callback: () -> Observable<*>) : Func0<Observable<*>> {
    override fun call(): Observable<*> {
        return createObservable()
    }

    fun createObservable() = callback()


}
