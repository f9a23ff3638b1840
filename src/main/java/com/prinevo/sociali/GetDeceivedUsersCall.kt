/*
 * Supplies an Observable of the Client.getDeceivedUsers result for nextId; the Client call runs
 * inside call() and just wraps its value, so under Observable.defer it runs at each subscription.
 */
package com.prinevo.sociali

import com.prinevo.neutrinosdk.server.workers.top.getDeceivedUsers.GetDeceivedUsersResult
import com.prinevo.sociali.backendWrapper.Client
import rx.Observable
import rx.functions.Func0

class GetDeceivedUsersCall(private val nextId: Long) : Func0<Observable<GetDeceivedUsersResult>> {
    override fun call(): Observable<GetDeceivedUsersResult> {
        return Observable.just(Client.getDeceivedUsers(nextId))
    }
}
