/*
 * Defines the SQLite schema for one table of subscriber-to-target user relations, plus the SQL
 * that builds and rebuilds it. The nested classes hold only name constants, which both the SQL
 * strings here and the queries in DBStorage use, so renaming a constant changes the schema and the
 * queries together. onCreate creates the table and then its unique index. onUpgrade drops both and
 * recreates them, so any version change discards every stored row.
 */
package com.prinevo.sociali.storage.topSubscriptions

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.provider.BaseColumns

open class DBHelper(context: Context) : SQLiteOpenHelper(context, NAME, null, VERSION) {

    companion object {

        const val NAME = "top"
        const val VERSION = 7

        val DROP_INDEXES = "DROP INDEX IF EXISTS " + DBHelper.indexes.user_subscriptions.RELATION_INDEX

        /**
         * The unique index on the (subscriber, target) pair is what lets DBStorage.add replace an
         * existing row instead of inserting a duplicate. It has no IF NOT EXISTS, so it may only
         * run on a fresh database or after DROP_INDEXES.
         */
        val CREATE_INDEXES = "CREATE UNIQUE INDEX " + DBHelper.indexes.user_subscriptions.RELATION_INDEX +
                " ON " + DBHelper.tables.USERS_SUBSCRIPTIONS + " " +
                "(${DBHelper.columns.user_subscriptions.SUBSCRIBER_USER_ID}" +
                ", ${DBHelper.columns.user_subscriptions.TARGET_USER_ID});"

        val CREATE_TABLE = "CREATE TABLE IF NOT EXISTS '" + DBHelper.tables.USERS_SUBSCRIPTIONS + "' (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "${DBHelper.columns.user_subscriptions.SUBSCRIBER_USER_ID} INTEGER(19), " +
                "${DBHelper.columns.user_subscriptions.TARGET_USER_ID} INTEGER(19), " +
                "${DBHelper.columns.user_subscriptions.IS_SERVER_DATA} BOOLEAN DEFAULT false);"

        val DROP_TABLE = "DROP TABLE IF EXISTS " + DBHelper.tables.USERS_SUBSCRIPTIONS + ";"

    }

    class tables {

        companion object {
            const val USERS_SUBSCRIPTIONS = "user_subscriptions"
        }

    }

    class columns : BaseColumns {

        class user_subscriptions {

            companion object {
                const val SUBSCRIBER_USER_ID = "subscriber_user_id"
                const val TARGET_USER_ID = "target_user_id"
                const val IS_SERVER_DATA = "is_server_data"
            }

        }

    }

    class indexes {

        class user_subscriptions {

            companion object {
                const val RELATION_INDEX = "relation_index"
            }

        }

    }

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(CREATE_TABLE)
        db.execSQL(CREATE_INDEXES)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL(DROP_INDEXES)
        db.execSQL(DROP_TABLE)
        onCreate(db)
    }

}
