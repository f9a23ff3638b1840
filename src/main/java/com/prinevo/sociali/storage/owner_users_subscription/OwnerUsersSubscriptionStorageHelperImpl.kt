/*
 * Singleton front end that takes the signed-in user from Client.sessionData and forwards calls to
 * OwnerUsersSubscriptionDBStorageImpl with that id as the subscriber. When the session has no
 * user, each method returns early with an empty list, null, false, zero or -1 instead of touching
 * the database. The database storage is built lazily on first use.
 */
package com.prinevo.sociali.storage.owner_users_subscription

import android.database.Cursor
import android.util.Log
import com.prinevo.neutrinosdk.server.workers.earnings.followers.data.FollowedUser
import com.prinevo.neutrinosdk.server.workers.top.data.TopUser
import com.prinevo.neutrinosdk.site.data.UserData
import com.prinevo.sociali.application.App
import com.prinevo.sociali.backendWrapper.Client

object OwnerUsersSubscriptionStorageHelperImpl : OwnerUsersSubscriptionStorageHelper {
    private const val LOG_TAG = "OwnerUsersSubscriptionStorageHelperImpl"
    /**
     * Sentinel for a missing session user; both add overloads also return it.
     */
    private const val NO_USER_ID = -1L

    /**
     * Built on first access of storage, so App.get() must already supply a context by then.
     */
    private val storageLazy = lazy<OwnerUsersSubscriptionDBStorageImpl> {
        OwnerUsersSubscriptionDBStorageImpl(App.get())
    }

    override fun addAll(users: List<FollowedUser>) {
        logDebug("add all -> users: $users")
        val currentUserId = getCurrentUserId()
        if (currentUserId == NO_USER_ID) return
        // Inserting in descending target id order means reads by _id descending come back
        // ascending: users 5, 9, 2 are inserted as 9, 5, 2 and read as 2, 5, 9.
        val distinctUsers = users.sortedByDescending {
            it.followTask.userId
        }.toCollection(ArrayList())
        // Every row from this call is flagged as loaded from the server.
        storage.addAll(
            subscriberUserId = currentUserId,
            users = distinctUsers,
            loadedFromServer = true
        )
    }

    override fun add(user: TopUser): Long {
        logDebug("add -> user: $user")
        run {
            val currentUserId = getCurrentUserId()
            if (currentUserId == NO_USER_ID) return@run
        }
        return NO_USER_ID
    }

    override fun add(user: UserData, points: Int, id: Int): Long {
        logDebug("add -> user: $user, points $points, id: $id")
        run {
            val currentUserId = getCurrentUserId()
            if (currentUserId == NO_USER_ID) return@run
        }
        return NO_USER_ID
    }

    override fun checkIsFollowedByOwner(topUsers: List<TopUser>): List<TopUser> {
        logDebug("check is followed by owner -> top users: $topUsers")
        val currentUserId = getCurrentUserId()
        if (currentUserId == NO_USER_ID) return ArrayList()
        // Sets the flag on the passed TopUser objects in place and returns the same list, running
        // one isExists query per user.
        topUsers.forEach {
            it.setIsFollowedByOwner(storage.isExists(currentUserId, it.id.toLong()))
        }
        return topUsers
    }

    override fun deleteAll() {
        logDebug("delete all")
        val currentUserId = getCurrentUserId()
        if (currentUserId == NO_USER_ID) return
        // The trailing run { } discards the deleted-row count so the function returns Unit.
        return storage.deleteAll(currentUserId).run { }
    }

    override fun contains(targetUserId: Long): Boolean {
        logDebug("contains -> id: $targetUserId")
        return getCurrentUserId().let {
            it != NO_USER_ID && storage.isExists(it, targetUserId)
        }
    }

    override fun delete(user: FollowedUser) = Unit

    override fun count(): Long {
        // Opens a full cursor only to read its row count; use closes it, and a missing user or
        // null cursor yields 0.
        return getAllCursor()?.use { it.count.toLong() } ?: 0
    }

    override fun getAllCursor(): Cursor? {
        return getCurrentUserId().let {
            if (it == NO_USER_ID) return@let null
            return@let storage.getAll(it)
        }
    }

    override fun getAllCursor(isLoadedFromServer: Boolean): Cursor? {
        logDebug("get all cursor -> is loaded from server: $isLoadedFromServer")
        return getCurrentUserId().let {
            if (it == NO_USER_ID) return@let null
            return@let storage.getAll(it, isLoadedFromServer)
        }
    }

    private fun getCurrentUserId(): Long {
        // A null session or a null userId both map to NO_USER_ID.
        return Client.sessionData?.userId?.toLong() ?: NO_USER_ID
    }

    private fun logDebug(text: String) = Log.d(LOG_TAG, text)

    /**
     * Delegates to storageLazy, so the database helper is created on first use.
     */
    private val storage by storageLazy;
}
