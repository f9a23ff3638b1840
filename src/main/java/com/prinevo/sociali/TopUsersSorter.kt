/*
 * Sorts the top users in place by ascending remainsToBeInTopSeconds.
 */
package com.prinevo.sociali

import com.prinevo.neutrinosdk.server.workers.top.getList.GetTopUsersResult
import rx.functions.Action1

internal object TopUsersSorter : Action1<GetTopUsersResult> {
    override fun call(result: GetTopUsersResult) {
        // Only an OK result is sorted; any other result passes through unchanged, and a list of
        // zero or one entry is skipped.
        if (result == GetTopUsersResult.OK) {
            val topUsers = result.topUsers

            if (topUsers.size > 1) {
                topUsers.sortBy { it.remainsToBeInTopSeconds }
            }
        }
    }
}
