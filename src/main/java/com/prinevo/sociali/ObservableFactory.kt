/*
 * Adapts a Kotlin lambda to RxJava's Func0, invoking the callback again on each call and returning
 * whatever Observable it yields.
 */
package com.prinevo.sociali

import rx.Observable
import rx.functions.Func0

internal class ObservableFactory<T>(private val callback: () -> Observable<T>) : Func0<Observable<T>> {
    override fun call(): Observable<T> {
        return createObservable()
    }

    fun createObservable() = callback()


}
