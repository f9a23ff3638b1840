package com.prinevo.sociali

import com.prinevo.neutrinosdk.server.workers.top.data.FollowedUsersPack
import com.prinevo.sociali.storage.topSubscriptions.TopSubscriptionsStorageHelper
import rx.functions.Action1

/**
 * Records the users the owner follows as subscribed in local storage, as the server reports them.
 */
internal object FollowedUsersSubscriber : Action1<FollowedUsersPack> {
    override fun call(pack: FollowedUsersPack) {
        pack.followedUsers.forEach { TopSubscriptionsStorageHelper.onSubscribed(it.followTask.userId, true) }
    }
}
