/*
 * SQL names and statements for a table of subscriptions from one user to another. Each row also
 * holds the target's avatar URL, short link, a like-points penalty and a loaded-from-server flag.
 * CREATE_TABLE must run before CREATE_INDEXES, which needs the table to exist, and DROP_TABLE
 * removes the table together with its index.
 */
package com.prinevo.sociali.storage.owner_users_subscription;

import android.provider.BaseColumns;

@SuppressWarnings({"TypeMayBeWeakened", "unused"})
interface DBConst {

    interface table_name {

        String USERS_SUBSCRIPTIONS = "usersSubscriptions";
    }

    interface columns_name {

        /**
         * Extends BaseColumns so that _ID supplies the _id column used as the autoincrement key.
         */
        interface users_subscriptions extends BaseColumns {

            String SUBSCRIBER_USER_ID = "subscriberUserId";
            String TARGET_USER_ID = "targetUserId";

            String TARGET_AVATAR_URL = "targetAvatarUrl";
            String TARGET_SHORT_LINK = "targetShortLink";

            String LIKE_POINTS_PENALTY = "likePointsPenalty";
            String IS_LOADED_FROM_SERVER = "isLoadedFromServer";
        }
    }

    interface index {

        String RELATION_INDEX = "RelationIndex";
    }

    interface sql {

        interface users_subscription {

            /**
             * SQLite ignores the sizes in INTEGER(19) and INTEGER(10) and gives those columns
             * integer affinity.
             */
            String CREATE_TABLE =
                    "CREATE TABLE " + '\'' + table_name.USERS_SUBSCRIPTIONS + '\'' + " (" +
                            columns_name.users_subscriptions._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +

                            columns_name.users_subscriptions.SUBSCRIBER_USER_ID + " INTEGER(19), " +
                            columns_name.users_subscriptions.TARGET_USER_ID + " INTEGER(19), " +

                            columns_name.users_subscriptions.TARGET_AVATAR_URL + " TEXT, " +
                            columns_name.users_subscriptions.TARGET_SHORT_LINK + " TEXT, " +

                            columns_name.users_subscriptions.LIKE_POINTS_PENALTY + " INTEGER(10), " +
                            columns_name.users_subscriptions.IS_LOADED_FROM_SERVER + " BOOLEAN DEFAULT false" +
                            ");";

            /**
             * Unique over the subscriber and target pair, so there is one row per relation;
             * inserting the same pair again fails unless the insert names a conflict rule.
             */
            String CREATE_INDEXES =
                    "CREATE UNIQUE INDEX " + index.RELATION_INDEX + " ON " +
                            table_name.USERS_SUBSCRIPTIONS + " (" +
                            columns_name.users_subscriptions.SUBSCRIBER_USER_ID + ", " +
                            columns_name.users_subscriptions.TARGET_USER_ID + ");";

            String DROP_TABLE =
                    "DROP TABLE IF EXISTS " + table_name.USERS_SUBSCRIPTIONS + ";";
        }
    }

}
