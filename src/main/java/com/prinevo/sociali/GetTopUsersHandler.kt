/*
 * Logs a top-users result and, on OK, reconciles each user's follow flag with
 * TopSubscriptionsStorageHelper before handing the whole list to DataObserver.
 */
package com.prinevo.sociali

import com.torbelia.filelogger.Logger
import com.prinevo.neutrinosdk.server.workers.top.getList.GetTopUsersResult
import com.prinevo.sociali.storage.topSubscriptions.TopSubscriptionsStorageHelper

internal object GetTopUsersHandler :
        (GetTopUsersResult) -> Unit {

    override operator fun invoke(result: GetTopUsersResult) {
        Logger.i("DataUpdater", "load top users result: $result")
        if (result == GetTopUsersResult.OK) {
            val topUsers = result.topUsers
            for (user in topUsers) {
                // A true flag from the server is saved locally, while a false one is replaced by
                // the locally stored state, so a stored subscription still shows as followed.
                if (user.isFollowedByOwner)
                    TopSubscriptionsStorageHelper.onSubscribed(user.id, true)
                else
                    user.setIsFollowedByOwner(TopSubscriptionsStorageHelper.isSubscribed(user.id))
            }
            DataObserver.updateTopUsers(topUsers)
        }
    }
}
