/*
 * Starts a user stats update each time an owner data update result arrives, and ignores both that
 * result and the update's own result.
 */
package com.prinevo.sociali

import com.prinevo.neutrinosdk.clients.result.UpdateOwnerDataResult
import rx.Observable
import rx.functions.Action1
import rx.schedulers.Schedulers

internal object UserStatsUpdater : Action1<UpdateOwnerDataResult> {
    override fun call(result: UpdateOwnerDataResult?) {
        // Because defer runs the Client call only on subscription, subscribeOn moves that call
        // onto the io scheduler; failures reach UserStatsErrorHandler.
        Observable.defer(UserStatsUpdateObservable()).toSingle().subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation()).subscribe(UserStatsResultIgnorer, UserStatsErrorHandler)
    }
}
