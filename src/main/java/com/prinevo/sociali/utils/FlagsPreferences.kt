/*
 * Keeps app-wide boolean flags in a private SharedPreferences file and exposes them through index
 * operators, so callers can write FlagsPreferences[KEY] = true. Each access fetches the
 * preferences again from the application context. Reads fall back to the per-key defaults table.
 * Writes use apply(), so they are saved in the background but later reads in the same process see
 * them at once.
 */
package com.prinevo.sociali.utils

import android.content.Context
import android.content.SharedPreferences

import com.prinevo.sociali.application.App

object FlagsPreferences : AbsPreferences() {

    private val PREFERENCES_NAME = "app_flags"
    /**
     * Changing any key string leaves earlier stored values unreachable, so reads return that key's
     * default again.
     */
    const val IS_SHOW_APPLICATION_INTO_SCREEN = "is_show_application_intro_screen_v3"
    const val IS_AUTHENTICATED_BEFORE = "is_authenticated_before"
    const val IS_CONFIRMED_TERMS_OF_SERVICE = "is_confirmed_terms_of_service"
    const val IS_FOLLOW_TOP_USERS_AUTOMATICALLY = "is_follow_top_users_automatically"
    const val IS_ALARM_MODE_GAINING_CRYSTALS = "is_alarm_mode_for_gaining_crystals"
    const val IS_SHOW_SUBMENU_SCREEN = "is_show_submenu_screen"

    private val defaults = hashMapOf(
            IS_SHOW_APPLICATION_INTO_SCREEN to true,
            IS_AUTHENTICATED_BEFORE to false,
            IS_CONFIRMED_TERMS_OF_SERVICE to false,
            IS_FOLLOW_TOP_USERS_AUTOMATICALLY to false,
            IS_ALARM_MODE_GAINING_CRYSTALS to false,
            IS_SHOW_SUBMENU_SCREEN to true)

    private fun getContext(): Context {
        return App.get()
    }

    private fun getEditor(): SharedPreferences.Editor {
        return getPrefs().edit()
    }

    private fun getPrefs(): SharedPreferences {
        return getContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
    }

    operator fun set(key: String, value: Boolean) {
        getEditor().putBoolean(key, value).apply()
    }

    /**
     * Keys missing from defaults read as false. For example, IS_SHOW_SUBMENU_SCREEN reads true
     * until false is stored.
     */
    operator fun get(key: String): Boolean {
        return getPrefs().getBoolean(key, defaults[key] ?: false)
    }

    /**
     * Skips the defaults table and uses only the caller's fallback.
     */
    fun getCustom(key: String, defaultValue: Boolean): Boolean {
        return getPrefs().getBoolean(key, defaultValue)
    }
}
