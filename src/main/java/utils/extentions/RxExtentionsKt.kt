/*
 * Turns a block into a cold RxJava Observable or Single: defer runs the block again for each
 * subscriber, and a throw reaches the subscriber as onError.
 */
package utils.extentions

import rx.Observable
import rx.Single

//region Single
fun <T> toSingle(block: () -> T): Single<T> {
    // just emits exactly one item, which is what toSingle requires.
    return Observable.defer { Observable.just(block()) }.toSingle()
}

fun <T> (() -> T).asSingle(): Single<T> {
    return Observable.defer { Observable.just(invoke()) }.toSingle()
}
//endregion

//region Observable
fun <T> toObservable(block: () -> T): Observable<T> {
    return Observable.defer { Observable.just(block()) }
}

fun <T> (() -> T).asObservable(): Observable<T> {
    return Observable.defer { Observable.just(invoke()) }
}
//endregion
