/*
 * Supplies an Observable of the Client.updateUserStats result; OwnUserDataHandler wraps it in
 * Observable.defer, so the Client call runs at subscription on the io scheduler.
 */
package com.prinevo.sociali

import com.prinevo.neutrinosdk.server.workers.common.updateUserStats.UpdateUserStatsResult
import com.prinevo.sociali.backendWrapper.Client
import rx.Observable
import rx.functions.Func0

class UpdateUserStatsCall : Func0<Observable<UpdateUserStatsResult>> {
    override fun call(): Observable<UpdateUserStatsResult> {
        return Observable.just(Client.updateUserStats())
    }
}
