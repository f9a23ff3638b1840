/*
 * Applies a successful unfollow of the user given at construction. It marks the cached followed
 * users as not valid and tells top subscription storage about the unsubscribe. It then pushes the
 * new points and the unfollowed user's id to observers.
 */
package com.prinevo.sociali

import com.torbelia.filelogger.Logger
import com.prinevo.neutrinosdk.clients.result.StopFollowingResult
import com.prinevo.neutrinosdk.server.workers.earnings.followers.data.FollowedUser
import com.prinevo.sociali.storage.MemoryCache
import com.prinevo.sociali.storage.topSubscriptions.TopSubscriptionsStorageHelper

internal class DataUpdaterStopFollowingHandler(private val user: FollowedUser) : (StopFollowingResult) -> Unit {

    override operator fun invoke(result: StopFollowingResult) {
        handleStopFollowingResult(result)
    }

    fun handleStopFollowingResult(result: StopFollowingResult) {
        Logger.i("DataUpdater", "stop following result: $result")
        if (result == StopFollowingResult.OK) {
            // Only the validity flag is cleared here; the cached list itself is not edited.
            MemoryCache.isFollowedUsersValid = false
            // The id comes from the user's follow task, so the same id reaches both the
            // subscription storage and the observers.
            val userId = user.followTask.userId
            TopSubscriptionsStorageHelper.onUnsubscribe(userId)
            DataObserver.update(result.userPointsData)
            DataObserver.updateLikeUnfollowed(userId)
        }
    }
}
