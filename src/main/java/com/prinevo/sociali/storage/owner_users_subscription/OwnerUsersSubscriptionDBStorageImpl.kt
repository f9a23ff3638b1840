/*
 * Stores subscriptions in the table that OwnerUsersSubscriptionDBHelper creates. Writes turn a
 * FollowedUser's follow task, penalties and avatar into ContentValues and insert them with
 * CONFLICT_REPLACE, so re-adding a subscriber/target pair replaces the old row through the unique
 * index. Deletes and reads are filtered by subscriberUserId, and reads return open cursors that
 * the caller must close.
 */
package com.prinevo.sociali.storage.owner_users_subscription

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.prinevo.neutrinosdk.server.workers.earnings.followers.data.FollowedUser

class OwnerUsersSubscriptionDBStorageImpl(context: Context)
    : DBConst, OwnerUsersSubscriptionDBStorage {
    companion object {
        private val LOG_TAG = "UsersToStopFollowDBStorageImpl"

        /**
         * Returns the new row id, or -1 if SQLiteDatabase reports a failed insert; a replace
         * deletes the conflicting row and inserts a fresh one, so that pair gets a new, higher
         * _id.
         */
        private fun insertSubscription(
            subscriberUserId: Long,
            user: FollowedUser,
            isLoadedFromServer: Boolean,
            database: SQLiteDatabase
        ): Long {
            return database.insertWithOnConflict(
                "usersSubscriptions",
                null,
                toContentValues(
                    subscriberUserId = subscriberUserId,
                    user = user,
                    isLoadedFromServer = isLoadedFromServer
                ),
                SQLiteDatabase.CONFLICT_REPLACE
            )
        }

        private fun toContentValues(
            subscriberUserId: Long,
            user: FollowedUser,
            isLoadedFromServer: Boolean
        ): ContentValues {
            return ContentValues().apply {
                put("subscriberUserId", subscriberUserId)
                put("targetUserId", user.followTask.userId)
                put("targetShortLink", user.followTask.userLink)
                // ContentValues stores the Boolean as integer 1 or 0, which the delete filter
                // below depends on.
                put("isLoadedFromServer", isLoadedFromServer)
                put("likePointsPenalty", user.penalties)
                // A missing avatar is stored as the text "null", not SQL NULL, so readers get a
                // non-null string back.
                put("targetAvatarUrl", user.avatarURL ?: "null")
            }
        }
    }

    private val dbHelper = OwnerUsersSubscriptionDBHelper(context)

    @SuppressLint("LongLogTag")
    override fun addAll(
        subscriberUserId: Long,
        users: List<FollowedUser>,
        loadedFromServer: Boolean
    ): Long {
        // All inserts run inside one transaction, so the rows are committed together at
        // endTransaction rather than one commit per row.
        getWritableDb().run {
            beginTransaction()
            for (user in users) {
                insertSubscription(subscriberUserId, user, loadedFromServer, this)
            }
            setTransactionSuccessful()
            endTransaction()
        }
        // The per-row ids from insertSubscription are discarded, and the result is always 0.
        return 0
    }

    override fun add(
        subscriberUserId: Long,
        user: FollowedUser,
        isLoadedFromServer: Boolean
    ): Long {
        return insertSubscription(subscriberUserId, user, isLoadedFromServer, getWritableDb())
    }

    /**
     * Returns the number of rows removed, or 0 if the subscriber has none.
     */
    override fun deleteAll(subscriberUserId: Long) = getWritableDb()
        .delete(
            "usersSubscriptions",
            "subscriberUserId=?",
            arrayOf(subscriberUserId.toString())
        )

    override fun deleteAll(subscriberUserId: Long, loadedFromServer: Boolean) = getWritableDb()
        .delete(
            "usersSubscriptions",
            "subscriberUserId=? AND isLoadedFromServer=?",
            arrayOf(subscriberUserId.toString(), if (loadedFromServer) "1" else "0")
        )

    override fun deleteByIds(subscriberUserId: Long, id: Long) = getWritableDb()
        .delete(
            "usersSubscriptions",
            "subscriberUserId=? AND targetUserId=?",
            arrayOf(subscriberUserId.toString(), id.toString())
        )

    /**
     * Ordering by _id descending puts the most recently inserted or replaced rows first.
     */
    override fun getAll(subscriberUserId: Long): Cursor = getReadableDb().rawQuery(
        "SELECT * FROM usersSubscriptions WHERE subscriberUserId = $subscriberUserId ORDER BY ${DBConst.columns_name.users_subscriptions._ID}" +
                " DESC", null
    )

    override fun getAll(subscriberUserId: Long, loadedFromServer: Boolean): Cursor =
        getReadableDb().rawQuery(
            "SELECT * FROM usersSubscriptions WHERE subscriberUserId = $subscriberUserId AND isLoadedFromServer = $loadedFromServer" +
                    " ORDER BY ${DBConst.columns_name.users_subscriptions._ID}" +
                    " DESC", null
        )

    /**
     * Selects only _id and the target columns, so subscriberUserId and isLoadedFromServer are
     * absent from this cursor.
     */
    override fun getOnlyTargetUsers(subscriberUserId: Long): Cursor = getReadableDb().rawQuery(
        "SELECT ${DBConst.columns_name.users_subscriptions._ID}," +
                "targetUserId," +
                "targetShortLink," +
                "targetAvatarUrl," +
                "likePointsPenalty FROM usersSubscriptions" +
                " WHERE subscriberUserId = $subscriberUserId" +
                " ORDER BY ${DBConst.columns_name.users_subscriptions._ID} DESC", null
    )

    /**
     * Uses LIMIT 1 because only presence matters. Example: (7, 42) queries WHERE subscriberUserId
     * = 7 AND targetUserId = 42 LIMIT 1.
     */
    override fun isExists(subscriberUserId: Long, targetUserId: Long): Boolean {
        val query = String.format(
            "SELECT ${DBConst.columns_name.users_subscriptions._ID} FROM %s WHERE %s = %s AND %s = %s LIMIT 1",
            "usersSubscriptions",
            "subscriberUserId",
            subscriberUserId,
            "targetUserId",
            targetUserId
        )
        // A null cursor is treated as not found, and the cursor is closed before the result is
        // returned.
        val rawQuery = getReadableDb().rawQuery(query, null) ?: return false
        val canMoveToFirst = rawQuery.moveToFirst()
        rawQuery.close()
        return canMoveToFirst
    }

    /**
     * SQLiteOpenHelper caches the database once it is open, so fetching it on each call does not
     * reopen it.
     */
    private fun getReadableDb() = dbHelper.readableDatabase
    private fun getWritableDb() = dbHelper.writableDatabase

}
