/*
 * Adds id-based edits of like orders and referral packs to the shared state inherited from
 * MemoryCacheCore, plus a callback for access-level properties. Orders and referrals are matched
 * by id, and the edit methods return whether a matching entry was found and changed.
 */
package com.prinevo.sociali.storage

import com.prinevo.neutrinosdk.server.workers.common.data.UserAccessLevelProperties
import com.prinevo.neutrinosdk.server.workers.likes.data.LikeOrder
import com.prinevo.neutrinosdk.server.workers.referral.data.Referral

object MemoryCache : MemoryCacheCore() {

    /**
     * Removes only the first order with a matching id, then stops scanning.
     */
    fun remove(order: LikeOrder): Boolean {
        if (likeOrdersList.isNotEmpty()) {
            val lastIndex = likeOrdersList.size - 1
            for (i in 0..lastIndex) {
                if (order.id == likeOrdersList[i].id) {
                    likeOrdersList.removeAt(i)
                    return true
                }
            }
        }
        return false
    }

    /**
     * Invokes exactly one of the two callbacks, depending on whether the properties are currently
     * null.
     */
    fun forUserAccessLevelProperties(getter: DataGetter<UserAccessLevelProperties>) {
        with(userAccessLevelProperties) {
            if (this == null)
                getter.onDoesNotExists()
            else
                getter.onExists(this)
        }
    }

    fun updateLikeOrder(order: LikeOrder): Boolean {
        // Replaces an order by removing the old entry and appending the new one, so an updated
        // order moves to the end of the list; unknown ids are not added.
        val first: LikeOrder? = likeOrdersList.firstOrNull { it.id == order.id }

        return if (first != null) {
            likeOrdersList.remove(first)
            likeOrdersList.add(order)
            true
        } else false
    }

    fun addLikeOrder(order: LikeOrder): Boolean {
        // Rejects an order whose id is already present, which keeps ids unique for orders added
        // through this method.
        val first: LikeOrder? = likeOrdersList.firstOrNull { it.id == order.id }

        return if (first == null) {
            likeOrdersList.add(order)
            true
        } else false
    }

    override fun clear() {
        super.clear()
    }

    abstract class DataGetter<T : Any> {
        open fun onExists(data: T) {}

        open fun onDoesNotExists() {}
    }

    fun remove(referral: Referral): Boolean {
        for (referralsPack in referralsPackList) {
            // Deletes every matching referral in the first pack that contains one; later packs are
            // not searched.
            if (referralsPack.referrals.removeAll { it.id == referral.id })
                return true
        }
        return false
    }

    fun update(referral: Referral): Boolean {
        for (referralsPack in referralsPackList) {
            // Copies fields onto the existing referral instead of replacing it, so other holders
            // of that object see the new values.
            val first = referralsPack.referrals.firstOrNull { it.id == referral.id }
            if (first != null) {
                with(first) {
                    avatarURL = referral.avatarURL
                    userURL = referral.userURL
                    earnedCrystals = referral.earnedCrystals
                    invitationDate = referral.invitationDate
                    nextInviterReward = referral.nextInviterReward
                    relationId = referral.relationId
                    userName = referral.userName
                }
                return true
            }
        }
        return false
    }
}
