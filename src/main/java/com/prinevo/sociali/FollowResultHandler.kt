/*
 * Turns a follow attempt for one user into local updates: each of the three success-like results
 * invalidates the followed-users cache, records the subscription and marks the user as followed
 * for observers, then refreshes points from the result or from the server.
 */
package com.prinevo.sociali

import com.torbelia.filelogger.Logger
import com.prinevo.neutrinosdk.clients.result.EarnPointForFollowingResult
import com.prinevo.sociali.storage.MemoryCache
import com.prinevo.sociali.storage.topSubscriptions.TopSubscriptionsStorageHelper

internal class FollowResultHandler(private val userId: Int) {
    fun followResult(it: EarnPointForFollowingResult) {
        Logger.i("DataUpdater", "follow result: $it")

        if (it == EarnPointForFollowingResult.GOT_POINT ||
                it == EarnPointForFollowingResult.ALREADY_FOLLOWING_ON_BACKEND ||
                it == EarnPointForFollowingResult.ALREADY_FOLLOWING_ON_SITE) {

            MemoryCache.isFollowedUsersValid = false

            // The flag is true for GOT_POINT and ALREADY_FOLLOWING_ON_BACKEND, and false only when
            // the follow already existed on the site.
            TopSubscriptionsStorageHelper.onSubscribed(userId, it != EarnPointForFollowingResult.ALREADY_FOLLOWING_ON_SITE)

            DataObserver.updateLikeFollowed(userId)

            if (it == EarnPointForFollowingResult.GOT_POINT) {
                DataObserver.update(it.userPointsData)
            }

            // Here points are reloaded from the server instead of taken from the result; the
            // subscription is tracked in RxSubscriptions and load errors are only logged.
            if (it == EarnPointForFollowingResult.ALREADY_FOLLOWING_ON_BACKEND) {
                RxSubscriptions.add(
                        RxClient.loadUserPointsAsync().subscribe({ }, { Logger.e("DataUpdater", "load user points", it) })
                )
            }
        }
    }
}
