/*
 * Finds out whether one particular package has been installed or removed since the previous check
 * and reports that change through Analitica. The last seen state is stored as a boolean flag, so
 * one change is reported once, until the state flips again.
 */
package com.prinevo.sociali.analitica

import android.os.Handler
import android.os.Looper
import com.dorteza.android.ContextProvider
import com.prinevo.sociali.utils.FlagsPreferences
import com.prinevo.sociali.utils.ToastHelper
import utils.AppUtils
import utils.PrevilegChecker

object AnaliticaHelper {

    private val hasRubossAppBeforeKey = "is_has_ruboss_app_before"
    private val rubossPackageName = "com.ruboss.meteor_boost"

    fun checkRubossApp() {
        // Gives "is_has_ruboss_app_before_com.ruboss.meteor_boost", with false read when nothing
        // has been stored yet.
        val key = hasRubossAppBeforeKey + "_" + rubossPackageName
        val hasRubossApp = FlagsPreferences.getCustom(key, false)
        val rubossInstalled = AppUtils.isAppInstalled(rubossPackageName, ContextProvider.context)
        // Report only when the install state changed since the last check
        if (hasRubossApp xor rubossInstalled) {
            // The events are posted to the main looper to be logged 5000 ms later, not at once.
            val handler = Handler(Looper.getMainLooper())
            if (rubossInstalled) {
                PrevilegChecker.forDeveloper { ToastHelper.showLong("Предатель!!!") }
                handler.postDelayed({ Analitica.onInstallRubossApp() }, 5000)
            } else {
                PrevilegChecker.forDeveloper { ToastHelper.showLong("Карсава!!!") }
                handler.postDelayed({ Analitica.onUninstallRubossApp() }, 5000)
            }
            // The flag is saved right away, before the delayed event fires, so a repeat call in
            // the meantime finds no change and posts nothing.
            FlagsPreferences.set(key, rubossInstalled)
        }
    }
}
