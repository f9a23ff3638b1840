/*
 * Creates the SQLite file holding which target users each subscriber follows, one row per
 * subscriber/target pair.
 */
package com.prinevo.sociali.storage.owner_users_subscription

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class OwnerUsersSubscriptionDBHelper(context: Context)
    : SQLiteOpenHelper(context, "user_subscriptions.db", null, 1), DBConst {
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE 'usersSubscriptions' (_id INTEGER PRIMARY KEY AUTOINCREMENT, subscriberUserId INTEGER(19), targetUserId INTEGER(19), targetAvatarUrl TEXT, targetShortLink TEXT, likePointsPenalty INTEGER(10), isLoadedFromServer BOOLEAN DEFAULT false);")
        // The unique index on the pair lets a CONFLICT_REPLACE insert overwrite an existing row
        // instead of adding a duplicate.
        db.execSQL("CREATE UNIQUE INDEX RelationIndex ON usersSubscriptions (subscriberUserId, targetUserId);")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Any version change discards all stored subscriptions and rebuilds an empty table.
        db.execSQL("DROP TABLE IF EXISTS usersSubscriptions;")
        onCreate(db)
    }
}
