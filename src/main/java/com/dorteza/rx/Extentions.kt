/*
 * Turns a no-argument function into an RxJava Observable or Single. Because of defer, the function
 * runs again on each subscription and emits one value.
 */
package com.dorteza.rx

import rx.Observable
import rx.Single

fun <T> toSingle(block: () -> T): Single<T> = block.asSingle()

inline fun <T> (() -> T).asSingle(): Single<T> = this.asObservable().toSingle()

fun <T> toObservable(block: () -> T): Observable<T> = block.asObservable()

inline fun <T> (() -> T).asObservable(): Observable<T> = Observable.defer { Observable.just(this()) }
