/*
 * Routes the app between its screens and guards which screens may stay open. Each start method
 * builds an Intent for one activity, sometimes with extras or flags that clear the task, and
 * starts it from the given context. The init block registers a lifecycle subscriber, so screens
 * are only watched once this object has been touched, for example through init(). On create, start
 * and resume, the subscriber sends the user back to LaunchActivity when the core session data in
 * MemoryCache and Client is missing. It resets that data first with resetSessionData(false).
 */
package com.prinevo.sociali

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import com.dorteza.android.common.ActivityLifeCycleObserver
import com.dorteza.android.common.activities.ObservingActivity
import com.prinevo.neutrinosdk.server.workers.login.confirmLogin.SessionData
import com.prinevo.neutrinosdk.server.workers.referral.data.Referral
import com.prinevo.neutrinosdk.site.data.OwnerData
import com.prinevo.sociali.activities.aboutUs.AboutUsActivity
import com.prinevo.sociali.activities.crystals.CrystalsActivity
import com.prinevo.sociali.activities.deceivers.DeceiversActivity
import com.prinevo.sociali.activities.energy.EnergyActivity
import com.prinevo.sociali.activities.intro.IntroActivity
import com.prinevo.sociali.activities.launch.LaunchActivity
import com.prinevo.sociali.activities.main.MainActivity
import com.prinevo.sociali.activities.purchases.PurchasesActivity
import com.prinevo.sociali.activities.referralRewards.ReferralRewardsActivity
import com.prinevo.sociali.activities.relations.RelationsActivity
import com.prinevo.sociali.activities.settings.SettingsActivity
import com.prinevo.sociali.activities.settings.developers.DevelopersSettingsActivity
import com.prinevo.sociali.activities.termsOfService.TermsOfServiceActivity
import com.prinevo.sociali.backendWrapper.Client
import com.prinevo.sociali.mvp.CustomMvpStoreManager
import com.prinevo.sociali.services.gainCrystals.GainCrystalsService
import com.prinevo.sociali.services.gainCrystals.GainCrystalsServiceHelper
import com.prinevo.sociali.storage.MemoryCache
import com.prinevo.sociali.utils.FlagsPreferences
import com.prinevo.sociali.utils.ToastHelper
import java.io.Serializable
import utils.PrevilegChecker
import utils.cookie.WebkitCookieManagerProxy

object NavigationRouter {
    /**
     * DEFAULT adds no extra, so PurchasesActivity falls back to its own default screen; the other
     * two values map onto PurchasesActivity's own Screen values.
     */
    enum class PurchasesScreen {
        DEFAULT,
        CRYSTALS,
        BOOSTS
    }

    /**
     * Extra keys: the target key carries the class of a root screen, and the from-app flag is read
     * back by isFromApplication.
     */
    const val TARGET_ACTIVITY_CLASS_NAME_KEY = "target_activity"
    const val IS_FROM_APPLICATION_KEY = "from_app"

    /**
     * The Referral is stored as a Serializable extra keyed by its class name; the cast throws
     * ClassCastException if the instance is not Serializable.
     */
    fun startReferralRewardsActivity(activity: Activity, referral: Referral) {
        activity.startActivity(Intent(activity, ReferralRewardsActivity::class.java).apply {
            putExtra(Referral::class.java.name, referral as Serializable)
        })
    }

    @JvmOverloads
    fun startPurchasesActivity(
        baseContext: Context,
        screen: PurchasesScreen = PurchasesScreen.DEFAULT
    ) {
        baseContext.startActivity(Intent(baseContext, PurchasesActivity::class.java).also {
            when (screen) {
                PurchasesScreen.BOOSTS -> PurchasesActivity.withScreen(PurchasesActivity.Companion.Screen.BOOSTS, it)
                PurchasesScreen.CRYSTALS -> PurchasesActivity.withScreen(PurchasesActivity.Companion.Screen.CRYSTALS, it)
                else -> {}
            }
        })
    }

    /**
     * The four flags clear the current task and make Intro the new root. The caller is finished
     * while the intent is still being built, so before startActivity runs.
     */
    fun startIntroActivity(baseContext: Context) {
        baseContext.startActivity(Intent(baseContext, IntroActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME)

            putExtra(TARGET_ACTIVITY_CLASS_NAME_KEY, IntroActivity::class.java.name)
            putExtra(IS_FROM_APPLICATION_KEY, true)
            if (baseContext is Activity) baseContext.finish()
        })
    }

    /**
     * Carries no from-app extra, so isFromApplication returns false for this screen's intent.
     */
    fun startGainCrystalsActivity(baseContext: Context) {
        baseContext.startActivity(Intent(baseContext, CrystalsActivity::class.java))
    }

    fun startEnergyActivity(baseContext: Context) {
        baseContext.startActivity(Intent(baseContext, EnergyActivity::class.java).apply {
            putExtra(IS_FROM_APPLICATION_KEY, true)
        })

    }

    fun startReferralsActivity(baseContext: Context) {
    }

    fun startAboutUsActivity(baseContext: Context) {
        baseContext.startActivity(Intent(baseContext, AboutUsActivity::class.java).apply {
            putExtra(IS_FROM_APPLICATION_KEY, true)
        })
    }

    fun startSettingsActivity(baseContext: Context) {
        baseContext.startActivity(Intent(baseContext, SettingsActivity::class.java).apply {
            putExtra(IS_FROM_APPLICATION_KEY, true)
        })
    }

    /**
     * Only a LaunchActivity caller is finished explicitly; any other caller is removed by
     * FLAG_ACTIVITY_CLEAR_TASK.
     */
    fun startMainActivity(baseContext: Context) {
        baseContext.startActivity(Intent(baseContext, MainActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME)

            putExtra(TARGET_ACTIVITY_CLASS_NAME_KEY, MainActivity::class.java.name)
            putExtra(IS_FROM_APPLICATION_KEY, true)
            if (baseContext is LaunchActivity) baseContext.finish()
        })
    }

    /**
     * ACTION_MAIN plus the LAUNCHER category make the intent look like a launcher start.
     * withLaunchFragment travels as the "with_launch_fragment" extra, and any ObservingActivity
     * caller is finished. enforceAccess uses this to restart the app.
     */
    @JvmOverloads
    fun startLaunchActivity(baseContext: Context, withLaunchFragment: Boolean = true) {
        baseContext.startActivity(Intent(baseContext, LaunchActivity::class.java).apply {
            action = Intent.ACTION_MAIN

            addCategory(Intent.CATEGORY_LAUNCHER)

            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME)

            putExtra(TARGET_ACTIVITY_CLASS_NAME_KEY, LaunchActivity::class.java.name)
            putExtra(IS_FROM_APPLICATION_KEY, true)
            putExtra("with_launch_fragment", withLaunchFragment)

            if (baseContext is ObservingActivity) baseContext.finish()
        })
    }

    /**
     * Does nothing for non-developers. NO_HISTORY keeps the screen out of the back stack once the
     * user leaves it.
     */
    fun startDeveloperSettingsActivity(baseContext: Context) {
        if (PrevilegChecker.isDeveloper()) baseContext.startActivity(Intent(
            baseContext,
            DevelopersSettingsActivity::class.java
        ).apply {
            addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)

            putExtra(TARGET_ACTIVITY_CLASS_NAME_KEY, DevelopersSettingsActivity::class.java)
            putExtra(IS_FROM_APPLICATION_KEY, true)
        })
    }

    /**
     * Both relation screens open RelationsActivity and differ only in the subscreen written into
     * the intent.
     */
    fun startDeceivedUsersScreen(baseContext: Context) {
        baseContext.startActivity(Intent(
            baseContext,
            RelationsActivity::class.java
        ).also {
            RelationsActivity.Companion.withSubscreen(it, RelationsActivity.Subscreen.DECEIVED_USERS)
        })
    }

    fun startFollowedUsersScreen(baseContext: Context) {
        baseContext.startActivity(Intent(
            baseContext,
            RelationsActivity::class.java
        ).also {
            RelationsActivity.Companion.withSubscreen(it, RelationsActivity.Subscreen.FOLLOWED_USERS)
        })
    }

    /**
     * Registered once in the init block; every callback receives an ObservingActivity, so other
     * activities are never checked.
     */
    private val activityObserver = object : ActivityLifeCycleObserver.LifecycleSubscriber {
        // Only creation also reads the storage permission statuses.
        override fun onCreate(activity: ObservingActivity) {
            enforceAccess(activity)
            checkPermissions(activity)
        }

        override fun onStart(activity: ObservingActivity) {
            enforceAccess(activity)
        }

        override fun onResume(activity: ObservingActivity) {
            enforceAccess(activity)
        }

        // Pause, stop and destroy repeat only the developer check, never the data check.
        override fun onPause(activity: ObservingActivity) {
            checkDeveloperAccess(activity)
        }

        override fun onStop(activity: ObservingActivity) {
            checkDeveloperAccess(activity)
        }

        override fun onDestroy(activity: ObservingActivity) {
            checkDeveloperAccess(activity)
        }

        // Both statuses are read on every activity creation, and any handling runs only inside the
        // tester-only block.
        private fun checkPermissions(activity: ObservingActivity) {
            val readExternalStorageStatus = ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            val writeExternalStorageStatus = ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )

            PrevilegChecker.forTester {
                if (readExternalStorageStatus != PackageManager.PERMISSION_GRANTED) {
                }

                if (writeExternalStorageStatus != PackageManager.PERMISSION_GRANTED) {
                }
            }
        }

        // The developer check runs first for every screen. Launch, developer settings, about and
        // terms screens then return early, and only the eight listed screens require session data.
        // For example, MainActivity resumed after MemoryCache was cleared has null ownerData, so
        // it is cancelled and finished, and the launch screen starts.
        private fun enforceAccess(activity: ObservingActivity) {
            checkDeveloperAccess(activity)

            if (activity is LaunchActivity || activity is DevelopersSettingsActivity || activity is AboutUsActivity || activity is TermsOfServiceActivity) return
            if (activity is MainActivity || activity is CrystalsActivity || activity is EnergyActivity || activity is RelationsActivity || activity is SettingsActivity || activity is ReferralRewardsActivity || activity is PurchasesActivity || activity is DeceiversActivity) {
                if (isImportantDataAvailable().not()) {
                    // Marks the activity as cancelled before finishing. The partial reset that
                    // follows keeps the authenticated-before flag and cookies.
                    activity.isCanceled = true
                    activity.finish()

                    resetSessionData(false)
                    startLaunchActivity(activity)
                }
            }
        }
      
        // A non-developer who reaches the developer screen gets a short toast and a
        // RuntimeException. This happens in any lifecycle callback and crashes the app.
        private fun checkDeveloperAccess(activity: ObservingActivity) {
            if (activity is DevelopersSettingsActivity) {
                if (PrevilegChecker.isDeveloper().not()) {
                    ToastHelper.showShort("Fuck you bitch!")
                    throw RuntimeException()
                }
            }
        }
    }

    init {
        /**
         * It is important to call subscribe() method somewhere.
         * Time before this module initialization is no observing
         */
        ActivityLifeCycleObserver.subscribe(activityObserver)
    }

    /**
     * The getter returns the FlagsPreferences object on each access.
     */
    private val flagsPreferences
        get() = FlagsPreferences

    // Calling this forces the object to initialize and start observing activities
    fun init() {}

    /**
     * Checks in order: owner data, a non-empty short link, a session with a positive userId, then
     * points, access level, daily tip and a live client. Any missing step returns false, so a
     * session with userId 0 fails even when everything cached is present.
     */
    fun isImportantDataAvailable(): Boolean {
        val ownerData: OwnerData = MemoryCache.ownerData ?: return false
        val shortLink = ownerData.shortLink ?: return false
        if (TextUtils.isEmpty(shortLink)) return false

        val sessionData: SessionData? = Client.sessionData

        if (sessionData == null || sessionData.userId <= 0) return false
        return MemoryCache.userPoints != null
                && MemoryCache.userAccessLevelProperties != null
                && MemoryCache.dailyTip != null
                && Client.isClientAlive
    }

    /**
     * Returns false when the intent has no extras or no from-app flag, because getBoolean defaults
     * to false.
     */
    fun isFromApplication(intent: Intent): Boolean {
        return intent?.extras?.getBoolean(IS_FROM_APPLICATION_KEY) ?: false
    }

    /**
     * Full reset is the default. The partial reset used by enforceAccess skips only the
     * authenticated-before flag and cookie clearing.
     */
    @JvmOverloads
    fun resetSessionData(full: Boolean = true) {
        // Stops the crystal service only if one exists; otherwise nothing happens.
        GainCrystalsServiceHelper.forService(object : GainCrystalsServiceHelper.Action0 {
            override fun onExists(service: GainCrystalsService) {
                service.stop()
            }
        })

        if (full) {
            flagsPreferences[FlagsPreferences.IS_AUTHENTICATED_BEFORE] = false
            WebkitCookieManagerProxy.getInstance().clearAll()
        }
        // Global MVP stores are removed and Rx subscriptions disposed before MemoryCache is
        // cleared and the client logs out.
        CustomMvpStoreManager.getInstance().removeAllGlobal()
        RxSubscriptions.unsubscribeAll()
        MemoryCache.clear()
        Client.logout()
    }
}
