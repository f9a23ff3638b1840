package com.prinevo.sociali

import com.prinevo.neutrinosdk.server.workers.top.data.FollowedUsersPack
import com.prinevo.neutrinosdk.server.workers.top.getFollowedList.GetFollowedUsersResult
import rx.functions.Func1

internal object TopUsersExtractor : Func1<GetFollowedUsersResult, FollowedUsersPack> {
    /**
     * Unwraps the followed users pack; the result's status is not checked here.
     */
    override fun call(result: GetFollowedUsersResult): FollowedUsersPack = result.topUsers
}
