/*
 * Supplies an Observable of the Client.getFollowingUsers result for nextId; the Client call runs
 * inside call() and just wraps its value, so under Observable.defer it runs at each subscription.
 */
package com.prinevo.sociali

import com.prinevo.neutrinosdk.server.workers.top.getFollowedList.GetFollowedUsersResult
import com.prinevo.sociali.backendWrapper.Client
import rx.Observable
import rx.functions.Func0

class GetFollowedUsersCall(private val nextId: Long) : Func0<Observable<GetFollowedUsersResult>> {
    override fun call(): Observable<GetFollowedUsersResult> {
        return Observable.just(Client.getFollowingUsers(nextId))
    }
}
