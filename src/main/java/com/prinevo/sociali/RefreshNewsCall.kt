/*
 * Refreshes news through Client and wraps the single result in an RxJava Observable.
 */
package com.prinevo.sociali

import com.prinevo.neutrinosdk.server.workers.common.news.refresh.RefreshNewsResult
import com.prinevo.sociali.backendWrapper.Client
import rx.Observable
import rx.functions.Func0

class RefreshNewsCall : Func0<Observable<RefreshNewsResult>> {
    override fun call(): Observable<RefreshNewsResult> {
        // The request runs when call() runs, not when the Observable is subscribed.
        return Observable.just(Client.refreshNews())
    }
}
