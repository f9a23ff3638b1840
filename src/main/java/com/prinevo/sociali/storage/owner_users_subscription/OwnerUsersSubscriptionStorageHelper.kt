/*
 * Describes subscription storage from the signed-in owner's side. Callers pass only users or
 * target ids, and the implementation supplies the subscriber id.
 */
package com.prinevo.sociali.storage.owner_users_subscription

import android.database.Cursor
import com.prinevo.neutrinosdk.server.workers.earnings.followers.data.FollowedUser
import com.prinevo.neutrinosdk.server.workers.top.data.TopUser
import com.prinevo.neutrinosdk.site.data.UserData

interface OwnerUsersSubscriptionStorageHelper {
    fun add(user: UserData, points: Int, id: Int): Long
    fun add(user: TopUser): Long
    fun addAll(users: List<FollowedUser>)

    fun checkIsFollowedByOwner(topUsers: List<TopUser>): List<TopUser>

    fun delete(user: FollowedUser)
    fun deleteAll()

    fun contains(targetUserId: Long): Boolean

    fun count(): Long

    /**
     * Nullable because no cursor is produced when there is no current user.
     */
    fun getAllCursor(): Cursor?

    fun getAllCursor(isLoadedFromServer: Boolean): Cursor?
}
