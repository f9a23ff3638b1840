/*
 * Reads the app's default SharedPreferences, returning each boolean setting by key with its own
 * default when the key is unset. It also writes two flags. Nothing is cached: every read goes back
 * through DefaultPreferencesProvider. Keys such as auto_start_earning_points_check_box and
 * reset_counter_after_restarting_crystals are the same ones SettingsFragment looks up.
 */
package com.prinevo.sociali.activities.settings

import android.content.SharedPreferences
import android.support.v7.preference.PreferenceManager
import com.prinevo.sociali.application.App

object SettingsManager {

    /**
     * Read on each access from the current App, so App.get() is not called until the first read.
     */
    val preferences: SharedPreferences get() = DefaultPreferencesProvider.defaultPreferences

    val isAutomaticHideProfile: Boolean
        get() = preferences.getBoolean("automatic_hide_profile", false)

    val isAutomaticUpdateScreenContent: Boolean
        get() = preferences.getBoolean("automatic_update_screen_content", true)

    val isShouldLoadPhotosInTop: Boolean
        get() = preferences.getBoolean("load_photos_in_top_check_box", true)

    val isShouldLoadPhotosInLikeOrders: Boolean
        get() = preferences.getBoolean("load_photos_in_like_orders_check_box", true)

    val isShouldLoadSelfPhotos: Boolean
        get() = preferences.getBoolean("load_self_photos_check_box", true)

    val isShouldStartGainingAutomatically: Boolean
        get() = preferences.getBoolean("auto_start_earning_points_check_box", false)

    val isShouldResetGainingCrystalsCounterAfterRestart: Boolean
        get() = preferences.getBoolean("reset_counter_after_restarting_crystals", true)

    val useLightMode: Boolean
        get() = preferences.getBoolean("use_light_mode", false)


    val isShowChangeProfileView: Boolean
        get() = preferences.getBoolean("change_profile", false)

    fun setStickerMustNeShownFlag(flag: Boolean) {
        // apply() writes in the background, but later reads in this process already see the new
        // value.
        preferences.edit().putBoolean("is_sticker_logs_enabled", flag).apply()
    }

    fun onAlarmModeChangedByUser() {
        // Only ever sets true; no code in this object clears it.
        preferences.edit().putBoolean("is_alarm_mode_changed_by_user", true).apply()
    }

    enum class GainCrystalsMode {
        THREAD, ALARM
    }

    private object DefaultPreferencesProvider {
        val defaultPreferences: SharedPreferences
            get() = PreferenceManager.getDefaultSharedPreferences(App.get())
    }

}
