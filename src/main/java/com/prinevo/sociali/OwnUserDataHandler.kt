/*
 * Reacts to loaded user data by starting a background stats update, but only when this handler's
 * shortLink matches the owner's shortLink cached in MemoryCache.
 */
package com.prinevo.sociali

import android.text.TextUtils
import com.prinevo.neutrinosdk.clients.result.GetUserDataResult
import com.prinevo.sociali.storage.MemoryCache
import rx.Observable
import rx.functions.Action1
import rx.schedulers.Schedulers

class OwnUserDataHandler(val shortLink: String) : Action1<GetUserDataResult> {
    override fun call(result: GetUserDataResult) {
        onUserDataLoaded(result)
    }

    private fun onUserDataLoaded(result: GetUserDataResult) {
        // If there is no cached owner or no owner shortLink, no update is started.
        val ownerShortLink = MemoryCache.ownerData?.shortLink
        if (ownerShortLink != null && TextUtils.equals(ownerShortLink, shortLink)) {
            // defer holds back Client.updateUserStats until subscription, subscribeOn runs it on
            // the io scheduler, and observeOn delivers the outcome on computation; the returned
            // Subscription is not kept, so this update cannot be cancelled from here.
            Observable.defer(UpdateUserStatsCall())
                    .toSingle()
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .subscribe(UpdateUserStatsResultHandler, UpdateUserStatsErrorHandler)
        }
    }
}
