/*
 * Runs DBStorage operations for the signed-in user, whose id is read from the session on every
 * call. With no session, each operation does nothing, isSubscribed returns false and deleteAll
 * returns 0.
 */
package com.prinevo.sociali.storage.topSubscriptions

import com.prinevo.sociali.application.App
import com.prinevo.sociali.backendWrapper.Client

object TopSubscriptionsStorageHelper {

    /**
     * The storage object is built on first access, using the application context.
     */
    private val storage: DBStorage by lazy { DBStorage(App.get()) }

    private val currentUserId: Int?
        get() = Client.getSessionData()?.userId

    fun isSubscribed(userId: Int): Boolean {
        return currentUserId?.let {
            storage.isExists(RelationEntity(it, userId))
        } ?: false
    }

    fun onSubscribed(userId: Int, isServerData: Boolean) {
        currentUserId?.let {
            storage.add(RelationEntity(it, userId), isServerData)
        }
    }

    fun deleteAll(): Int {
        return currentUserId?.let {
            storage.deleteAll(it)
        } ?: 0
    }

    /**
     * Unlike the other deleteAll, this one discards the count of removed rows.
     */
    fun deleteAll(isServerData: Boolean) {
        currentUserId?.let {
            storage.deleteAll(it, isServerData)
        }
    }

    fun onUnsubscribe(userId: Int) {
        currentUserId?.let {
            storage.delete(RelationEntity(it, userId))
        }
    }

}
