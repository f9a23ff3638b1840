/*
 * Looks up column positions in a cursor once so rows can then be read by index. A column missing
 * from the cursor gets -1, as subscriberUserId does for getOnlyTargetUsers results.
 */
package com.prinevo.sociali.storage.owner_users_subscription

import android.database.Cursor

class SubscriptionColumnsIndexesHolder(cursor: Cursor) : DBConst {
    val ID = cursor.getColumnIndex(DBConst.columns_name.users_subscriptions._ID)
    val OWNER_USER_ID = cursor.getColumnIndex("subscriberUserId")
    val targetUserId = cursor.getColumnIndex("targetUserId")
    val targetShortLink = cursor.getColumnIndex("targetShortLink")
    val getTargetAvatarURL = cursor.getColumnIndex("targetAvatarUrl")
    val likePointsPenalty = cursor.getColumnIndex("likePointsPenalty")
}
