/*
 * Reads developer flags from the application's default shared preferences, using keys such as
 * is_sticker_logs_enabled that the developer settings screen toggles. The store is created lazily
 * on first access, so App.get() must return a usable context by then. Both flags read false until
 * a value has been stored.
 */
package com.prinevo.sociali.activities.settings.developers

import android.content.SharedPreferences
import android.support.v7.preference.PreferenceManager
import com.prinevo.sociali.application.App

object DevelopersSettingsManager {

    /**
     * lazy runs PreferencesInitializer only once, and its default synchronized mode keeps it to a
     * single run even when threads race.
     */
    val preferences by lazy(PreferencesInitializer)

    fun isStickerMustBeShown(): Boolean {
        return preferences.getBoolean("is_sticker_logs_enabled", false)
    }

    fun isShouldSaveLogcatLogsToFile(): Boolean {
        return preferences.getBoolean("save_logcat_logs_to_file", false)
    }

    private object PreferencesInitializer : () -> SharedPreferences {
        override fun invoke(): SharedPreferences {
            return getDefaultPreferences()
        }

        private fun getDefaultPreferences(): SharedPreferences {
            return PreferenceManager.getDefaultSharedPreferences(App.get())
        }

    }

}
