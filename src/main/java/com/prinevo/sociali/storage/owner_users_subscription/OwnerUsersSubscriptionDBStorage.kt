/*
 * Declares storage of followed users per subscriber: inserting, deleting, reading rows as cursors
 * and checking whether a pair exists. Every operation is scoped by subscriberUserId, and some also
 * filter on whether a row came from the server.
 */
package com.prinevo.sociali.storage.owner_users_subscription

import android.database.Cursor
import com.prinevo.neutrinosdk.server.workers.earnings.followers.data.FollowedUser

interface OwnerUsersSubscriptionDBStorage {

    fun add(subscriberUserId: Long, user: FollowedUser, isLoadedFromServer: Boolean): Long
    fun addAll(subscriberUserId: Long, users: List<FollowedUser>, loadedFromServer: Boolean): Long
    fun deleteAll(subscriberUserId: Long): Int
    fun deleteAll(subscriberUserId: Long, loadedFromServer: Boolean): Int
    /**
     * Here id is matched against the target user id, so one subscription row is removed.
     */
    fun deleteByIds(subscriberUserId: Long, id: Long): Int
    fun getAll(subscriberUserId: Long): Cursor
    fun getAll(subscriberUserId: Long, loadedFromServer: Boolean): Cursor
    fun getOnlyTargetUsers(subscriberUserId: Long): Cursor
    fun isExists(subscriberUserId: Long, targetUserId: Long): Boolean
}
