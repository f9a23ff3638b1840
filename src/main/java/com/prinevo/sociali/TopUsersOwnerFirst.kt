/*
 * Reorders the user list of a top-users result in place, so downstream consumers see the cached
 * owner's entry first; nothing new is returned.
 */
package com.prinevo.sociali

import com.prinevo.neutrinosdk.server.workers.top.getList.GetTopUsersResult
import com.prinevo.sociali.storage.MemoryCache
import rx.functions.Action1
import utils.extentions.swap

object TopUsersOwnerFirst : Action1<GetTopUsersResult> {
    override fun call(result: GetTopUsersResult) {
        moveOwnerToTop(result)
    }

    // Puts the current owner's entry at the head of the top list, if present
    private fun moveOwnerToTop(result: GetTopUsersResult) {
        if (result != GetTopUsersResult.OK) return

        // With no cached owner or owner shortLink there is nothing to match, so the list keeps its
        // order.
        val shortLink = MemoryCache.ownerData?.shortLink ?: return

        // Only the first match counts: an owner at index 2 leads to swap(0, 2), while one at index
        // 0 changes nothing, and the return leaves moveOwnerToTop itself because forEachIndexed is
        // inline.
        result.topUsers.forEachIndexed { index, user ->
            if (user.userShortLink == shortLink) {
                if (index != 0) {
                    result.topUsers.swap(0, index)
                }
                return
            }
        }
    }
}
