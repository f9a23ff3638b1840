/*
 * Reads and writes relation rows in the table defined by DBHelper, where each row is keyed by a
 * subscriber id and target id pair. Writes use writableDatabase and the existence check uses
 * readableDatabase, both supplied by the parent helper. The is_server_data flag set on insert lets
 * callers clear only server-sourced rows or only local rows for one subscriber.
 */
package com.prinevo.sociali.storage.topSubscriptions

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.provider.BaseColumns

class DBStorage(val context: Context) : DBHelper(context) {

    fun add(entity: RelationEntity, isServerData: Boolean) {
        val contentValues = entity.toContentValues(isServerData)

        // Because of the unique index on the pair, adding (5, 9) twice leaves a single row, and
        // its flag holds the value passed last.
        writableDatabase.insertWithOnConflict(
                tables.USERS_SUBSCRIPTIONS,
                null,
                contentValues,
                SQLiteDatabase.CONFLICT_REPLACE)
    }

    private fun RelationEntity.toContentValues(isServerData: Boolean): ContentValues {
        val contentValues = ContentValues()

        contentValues.put(columns.user_subscriptions.SUBSCRIBER_USER_ID, this.subscriberUserId)
        contentValues.put(columns.user_subscriptions.TARGET_USER_ID, this.targetUserId)
        contentValues.put(columns.user_subscriptions.IS_SERVER_DATA, isServerData)

        return contentValues
    }

    /**
     * Returns the number of rows removed: 0 if the pair is absent, otherwise 1, since the unique
     * index allows only one row per pair.
     */
    fun delete(entity: RelationEntity): Int {
        return writableDatabase.delete(
                tables.USERS_SUBSCRIPTIONS,
                columns.user_subscriptions.SUBSCRIBER_USER_ID + "=? AND " + columns.user_subscriptions.TARGET_USER_ID + "=?",
                arrayOf(entity.subscriberUserId.toString(), entity.targetUserId.toString()))
    }

    fun deleteAll(subscriberUserId: Int): Int {
        return writableDatabase.delete(
                tables.USERS_SUBSCRIPTIONS,
                columns.user_subscriptions.SUBSCRIBER_USER_ID + "=?",
                arrayOf(subscriberUserId.toString()))
    }

    /**
     * Removes only rows with the given flag, so passing false for subscriber 5 clears its local
     * entries and keeps those marked as server data.
     */
    fun deleteAll(subscriberUserId: Int, isServerData: Boolean): Int {
        // booleans are stored as 1/0, so the argument must be numeric to match
        return writableDatabase.delete(
                tables.USERS_SUBSCRIPTIONS,
                columns.user_subscriptions.IS_SERVER_DATA + "=? AND " +
                        columns.user_subscriptions.SUBSCRIBER_USER_ID + "=?",
                arrayOf((if (isServerData) 1 else 0).toString(), subscriberUserId.toString()))
    }

    fun isExists(entity: RelationEntity): Boolean {
        val selectStatement = ("SELECT " + BaseColumns._ID + " FROM " + tables.USERS_SUBSCRIPTIONS +
                " WHERE " + columns.user_subscriptions.TARGET_USER_ID + " = " + entity.targetUserId +
                " AND " + columns.user_subscriptions.SUBSCRIBER_USER_ID + " = " + entity.subscriberUserId +
                " LIMIT 1;")

        val cursor = readableDatabase.rawQuery(selectStatement, null)
        var res = false

        // moveToFirst returns false on an empty result, so a missing pair yields false, and the
        // cursor is closed in either case.
        if (cursor != null) {
            res = cursor.moveToFirst()
            cursor.close()
        }
        return res
    }

}
