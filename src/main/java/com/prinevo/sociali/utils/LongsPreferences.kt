/*
 * Stores long values under fixed keys, using preferences fetched through getPreferences on every
 * access, with per-key defaults applied on read.
 */
package com.prinevo.sociali.utils

import android.content.SharedPreferences

object LongsPreferences : AbsPreferences() {

    private var PREFERENCES_NAME = "app_longs"

    const val LAST_EARNED_POINTS_TIME = "last_earned_points_time"
    const val BOOST_ITEM_NUMBER = "boost_item_number"

    private val defaults = hashMapOf(
            LAST_EARNED_POINTS_TIME to 0L,
            BOOST_ITEM_NUMBER to -1L)

    operator fun set(key: String, value: Long) {
        prefs.edit().putLong(key, value).apply()
    }

    /**
     * Only keys listed in defaults are valid here. Any other key makes !! throw a
     * NullPointerException.
     */
    operator fun get(key: String): Long {
        return prefs.getLong(key, defaults[key]!!)
    }

    fun getCustom(key: String, defaultValue: Long): Long? {
        return prefs.getLong(key, defaultValue)
    }

    private val prefs: SharedPreferences
        get() = getPreferences(PREFERENCES_NAME)
}
