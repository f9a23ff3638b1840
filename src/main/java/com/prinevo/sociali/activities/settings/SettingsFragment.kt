/*
 * Builds the settings screen from R.xml.preferences, then finds four entries by key and changes
 * them. The two crystal-related checkbox titles are passed, with ICON_PLACEHOLDER and crystalIcon,
 * to SpannableTools.withImage. The app-info summary comes from AppInfo.build, driven by
 * AppInfoConfigurer. Logout clears session data and opens the launch activity.
 */
package com.prinevo.sociali.activities.settings

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v7.preference.Preference
import android.support.v7.preference.PreferenceFragmentCompat
import com.dorteza.android.common.activities.ObservingActivity
import com.dorteza.android.helpers.VectorDrawableCompatHelper
import com.prinevo.sociali.NavigationRouter
import com.prinevo.sociali.R
import com.prinevo.sociali.backendWrapper.Client
import utils.SpannableTools

class SettingsFragment : PreferenceFragmentCompat() {

    /**
     * This is a getter, not a stored value, so each of the two title lookups calls the helper
     * again.
     */
    private val crystalIcon: Drawable
        get() = VectorDrawableCompatHelper.get(R.drawable.ic_crystal_accent_24dp, this, true)

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Must run first, because findPreference only finds keys that were inflated from this
        // resource.
        addPreferencesFromResource(R.xml.preferences)

        val autoStartEarningCrystalsTitle = getString(R.string.pref_item_gain_crystals_automatically_title)

        // This key is the one SettingsManager.isShouldStartGainingAutomatically reads, so both
        // must change together.
        findPreference("auto_start_earning_points_check_box").apply {
            title = SpannableTools.withImage(autoStartEarningCrystalsTitle, ICON_PLACEHOLDER, crystalIcon)
            // Returning true lets every new value be stored as the framework normally does.
            onPreferenceChangeListener = AlwaysAcceptPreferenceListener
        }

        val resetCounterOnAutoStartTitle = getString(R.string.pref_item_reset_counter_title)

        findPreference("reset_counter_after_restarting_crystals").apply {
            title = SpannableTools.withImage(resetCounterOnAutoStartTitle, ICON_PLACEHOLDER, crystalIcon)
        }

        findPreference("app_info").apply {
            // The configure function reference is handed to AppInfo.build, which receives it along
            // with the fragment's context.
            summary = AppInfo.build(this@SettingsFragment.context, AppInfoConfigurer::configure)
        }

        findPreference("logout").also {
            it.onPreferenceClickListener = object : Preference.OnPreferenceClickListener {
                override fun onPreferenceClick(preference: Preference?): Boolean {
                    // Session data is reset before the launch activity starts. The cast throws
                    // ClassCastException if the host activity is not an ObservingActivity.
                    NavigationRouter.resetSessionData()
                    NavigationRouter.startLaunchActivity(activity as ObservingActivity)
                    // True marks the click as handled.
                    return true
                }
            }
        }
    }


    private object AppInfoConfigurer {
        /**
         * Calls AppInfo in a fixed order: version, a line break, then the user id.
         */
        fun configure(appInfo: AppInfo) {

            appInfo.appVersion { AppVersionProvider.appVersion }

            appInfo.breakLine()

            appInfo.userId { UserIdProvider.userIdString }


        }

        private object AppVersionProvider {
            val appVersion: String
                get() = "1.9.1-180"
        }

        private object UserIdProvider {
            val userIdString: String
                get() = Client.sessionData?.userId.toString()
        }
    }

    private object AlwaysAcceptPreferenceListener : Preference.OnPreferenceChangeListener {
        override fun onPreferenceChange(preference: Preference?, newValue: Any?): Boolean {
            return true
        }
    }

    companion object {
        private const val ICON_PLACEHOLDER = "[icon]"
    }
}
