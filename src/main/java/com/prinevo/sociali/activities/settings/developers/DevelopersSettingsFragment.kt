/*
 * Builds the developer settings screen from a preference resource and attaches a handler to each
 * preference key. The handlers wipe stored top subscriptions on a background thread, toggle the
 * window sticker, show the rate-me dialog, show ads and open the file logs. The app info summary
 * is assembled by AppInfoBuilder, which hands AppInfo one string provider per line. Non-testers
 * are stopped before any preference is loaded.
 */
package com.prinevo.sociali.activities.settings.developers

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Bundle
import android.support.v7.preference.Preference
import android.support.v7.preference.PreferenceFragmentCompat
import com.torbelia.filelogger.LoggerManager
import com.dorteza.android.common.SnackbarHelper
import com.elbedor.sticker.Sticker
import com.prinevo.sociali.BuildConfig
import com.prinevo.sociali.Properties
import com.prinevo.sociali.R
import com.prinevo.sociali.activities.settings.AppInfo
import com.prinevo.sociali.application.AdMobAds
import com.prinevo.sociali.application.App
import com.prinevo.sociali.backendWrapper.Client
import com.prinevo.sociali.dialogs.rateMeDialog.RateMeDialog
import com.prinevo.sociali.storage.topSubscriptions.TopSubscriptionsStorageHelper
import com.prinevo.sociali.utils.ToastHelper
import utils.PrevilegChecker
import utils.UIThread

class DevelopersSettingsFragment : PreferenceFragmentCompat() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Only testers may open the developer settings
        if (!PrevilegChecker.isTester()) {
            ToastHelper.showLong("Fuck you!\nYou will be banned ;-))")
            // Throwing here ends onCreatePreferences before the resource is inflated, so no
            // preference gets shown or wired; the exception message carries the current
            // Client.sessionData.
            throw RuntimeException("Несанкционированная попытка открыть настройки девелоперов! ${Client.sessionData}")
        }
        // Every key looked up below must exist in this resource, because assigning a listener
        // through a missing preference fails with a NullPointerException.
        addPreferencesFromResource(R.xml.preferences_developers)
        findPreference("reset_users_relations").onPreferenceClickListener = ResetRelationsClickListener

        findPreference("is_sticker_logs_enabled").onPreferenceChangeListener = StickerLogsChangeListener
        findPreference("show_rate_me_dialog").onPreferenceClickListener = Preference.OnPreferenceClickListener { _ ->
            with(RateMeDialog) {
                RateMeDialog(activity as Context).show()
            }
            // Returning true marks the click as handled.
            true
        }

        findPreference("show_ads").onPreferenceClickListener = ShowAdsClickListener

        findPreference("show_logs").onPreferenceClickListener = Preference.OnPreferenceClickListener { _ ->
            LoggerManager.openLogs(activity)
            return@OnPreferenceClickListener true
        }

        // AppInfo.build receives AppInfoBuilder as a callback, and the text it produces becomes
        // this preference's summary.
        findPreference("app_info").summary = AppInfo.build(context, AppInfoBuilder)
    }

    private object ResetRelationsClickListener : Preference.OnPreferenceClickListener {
        /**
         * Running the deletion on a new thread keeps storage work off the UI thread, and the click
         * returns at once.
         */
        override fun onPreferenceClick(preference: Preference?): Boolean {
            // The background thread deletes the rows and posts the deleted row count to the UI
            // thread, where it is shown in a snackbar.
            Thread(ResetRelationsTask).start()
            return true
        }

        /**
         * Only delegates, so DeleteAllRowsTask runs on the thread started in onPreferenceClick.
         */
        object ResetRelationsTask : Runnable {
            override fun run() {
                DeleteAllRowsTask.run()
            }

            object DeleteAllRowsTask : Runnable {
                override fun run() {
                    val count = TopSubscriptionsStorageHelper.deleteAll()
                    // The snackbar is posted to the UI thread because this code runs on the worker
                    // thread; a count of 3 shows "Deleted 3 rows!".
                    UIThread.post(Runnable { SnackbarHelper.show("Deleted $count rows!") })
                }
            }
        }
    }

    private object StickerLogsChangeListener : Preference.OnPreferenceChangeListener {
        /**
         * Always returns true, so the new value is stored even when it is not a Boolean and only
         * the developer toast is shown.
         */
        override fun onPreferenceChange(preference: Preference?, newValue: Any?): Boolean {
            if (newValue is Boolean) {
                if (newValue) {
                    Sticker.useWindowSticker(App.get())
                } else {
                    Sticker.dismissWindowSticker()
                }
            } else {
                ToastHelper.showDeveloperToast("Developer settings: is_sticker_logs_enabled have invalid type!")
            }
            return true
        }
    }

    private object ShowAdsClickListener : Preference.OnPreferenceClickListener {
        override fun onPreferenceClick(preference: Preference?): Boolean {
            AdMobAds.show()
            return true
        }
    }

    /**
     * The calls in fillAppInfo are made in this order, which fixes the order of the lines in the
     * summary.
     */
    private object AppInfoBuilder : (AppInfo) -> Unit {

        override fun invoke(p1: AppInfo) {
            fillAppInfo(p1)
        }

        private fun fillAppInfo(appInfo: AppInfo) {
            appInfo.appVersion(AppVersionProvider)
            appInfo.breakLine()
            appInfo.backendVersion(BackendVersionProvider)
            appInfo.breakLine()
            appInfo.userId(UserIdProvider)
            appInfo.breakLine()
            appInfo.engineType(EngineTypeProvider)
            appInfo.breakLine()
            appInfo.jsEngineVersion(JsEngineVersionProvider)
            // Any failure while reading the package signatures is printed and only the certificate
            // entry is left out, while the lines added above stay in place.
            try {
                val signatures = appInfo.context.packageManager.getPackageInfo(appInfo.context.packageName, PackageManager.GET_SIGNATURES).signatures
                appInfo.certificate(CertificateProvider(signatures))
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }

        object AppVersionProvider : () -> String {
            override fun invoke(): String {
                // The concatenation yields "1.9.1-180".
                return "1.9.1" + "-" + 180
            }
        }

        object BackendVersionProvider : () -> String {
            override fun invoke(): String {
                return "${BuildConfig.BACKEND_SERVER_TYPE}-${Properties.BACKEND_VERSION}"
            }
        }

        object UserIdProvider : () -> String {
            override fun invoke(): String {
                // When sessionData is null, the safe call returns null and toString turns it into
                // the text "null".
                return Client.sessionData?.userId.toString()
            }
        }

        object EngineTypeProvider : () -> String {
            override fun invoke(): String {
                return Client.getEngineType().toString()
            }
        }

        object JsEngineVersionProvider : () -> String {
            override fun invoke(): String {
                return Client.getJsEngineTypeVersion().toString()
            }
        }

        /**
         * Holds the signatures read once in fillAppInfo; two signatures give "A|B|" with a
         * trailing separator, and an empty array gives an empty string.
         */
        class CertificateProvider(private val signatures: Array<Signature>) : () -> String {
            override fun invoke(): String {
                val builder = StringBuilder()
                for (signature in signatures) {
                    builder.append(signature)
                    builder.append("|")
                }
                return builder.toString()
            }
        }

    }

}
