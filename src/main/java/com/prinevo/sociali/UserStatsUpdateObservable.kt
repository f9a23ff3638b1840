/*
 * Wraps the Client's updateUserStats call in a one-item Observable; the backend call runs when
 * call() runs, not when the Observable is subscribed.
 */
package com.prinevo.sociali

import com.prinevo.neutrinosdk.server.workers.common.updateUserStats.UpdateUserStatsResult
import com.prinevo.sociali.backendWrapper.Client
import rx.Observable
import rx.functions.Func0

internal class UserStatsUpdateObservable : Func0<Observable<UpdateUserStatsResult>> {
    override fun call(): Observable<UpdateUserStatsResult> = Observable.just(Client.updateUserStats())
}
