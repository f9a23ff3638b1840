/*
 * Sets up the application process: MultiDex, file logging, the device identifier and privilege
 * checks, MVP and navigation, developer-only log output, the gain crystals service, cookies, user
 * statistics for the backend client, a global error handler, a battery receiver and activity
 * lifecycle subscribers. The steps in onCreate run in a fixed order, since IdentifierTools must be
 * initialized before its identifier is read for PrevilegChecker and UserStats.
 * gainCrystalsConnection routes rebind requests back into bindGainCrystalsService(), which binds
 * only while GainCrystalsServiceHelper holds no service. An authentication error from either the
 * backend or the site stops that service and sends the current activity to the launch screen.
 */
package com.prinevo.sociali.application

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.support.multidex.MultiDex
import android.support.multidex.MultiDexApplication
import android.webkit.CookieSyncManager
import android.widget.Toast
import com.arellomobile.mvp.MvpFacade
import com.elbedor.sticker.Sticker
import com.elbedor.sticker.stickers.file.FileStickerConfig
import com.dorteza.android.common.ActivityLifeCycleObserver
import com.dorteza.android.utils.IdentifierTools
import com.torbelia.filelogger.LoggerManager
import com.prinevo.neutrinosdk.clients.commonActionHandler.ClientErrorHandler
import com.prinevo.neutrinosdk.clients.commonActionHandler.ClientErrorObserver
import com.prinevo.neutrinosdk.server.workers.common.data.UserStats
import com.prinevo.sociali.NavigationRouter
import com.prinevo.sociali.R
import com.prinevo.sociali.activities.settings.developers.DevelopersSettingsManager
import com.prinevo.sociali.backendWrapper.Client
import com.prinevo.sociali.services.gainCrystals.GainCrystalsService
import com.prinevo.sociali.services.gainCrystals.GainCrystalsServiceHelper
import utils.AppUtils
import utils.PrevilegChecker

open class AppInitializer : MultiDexApplication() {
    /**
     * bind ignores the connection passed in and rebinds through bindGainCrystalsService(), which
     * uses this same field; unbind releases the given connection.
     */
    private val gainCrystalsConnection = GainCrystalsServiceConnection(object : GainCrystalsServiceConnection.Callback {
        override fun bind(connection: ServiceConnection) {
            bindGainCrystalsService()
        }

        override fun unbind(connection: ServiceConnection) {
            unbindService(connection)
        }
    })

    private val batteryReceiver = BatteryLevelReceiver()

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()

        LoggerManager.setEmailInfo(LoggerManager.EmailInfo("help@support.example", "logs", ""))
        LoggerManager.setShowAmountOfLogs(1500)

        IdentifierTools.debug = false
        // Must run before the getIdentifier() calls below, which PrevilegChecker.init and
        // UserStats.deviceId both use.
        IdentifierTools.init(this)

        PrevilegChecker.apply {
            debug = false
            init(
                    IdentifierTools.getIdentifier(),
                    setOf(
                            "ERSocKbVMiQaOu1KLtG4ipiD5gVod8CwUj7AYjP4T6alHwqxFleITtUhjgoGqG-2",
                            "f3d7lEwtF1ttf2liTLOigEPmqkiqx7wyJUDjnEEf7mKSynFq0Sn84g2GlDgbPS-3",
                            "57RNC9WOqP9qP1FN9lNI3UNjkCoJvjfKvCGZNMJfIb2ikFJjvZcXOwCTem2FR8-4",
                            "SIvtQ7x3lbFfKGtRtEBBX7dfOPLSjga8welSZydWc129FocGQpLngZBzXMpzed-5",
                            "WPNUEct0aN1e8uoR98mTh89LsWl3h0D2m4TVnZyeBKrdLYPa1eWy454LVF39eP-6",
                            "WdKYGEqBiwUbnRqCEqHRY4Im4kDLNdA6ACU7uzdb53Xqgdk7bu3pCCoXnqpUhK-7",
                            "8YUOhsNMU1Z3eIrJtGcF3LQKticaHfnQyXT4N174SoQnZHBAdv94btcGrSr19W-8",
                            "toJzVjUfOoHen6P8SYuY7OYu39dcFcubKkqwDIol5k8RQPKSZN2CiSHeYG4lP9-9",
                            "jExANBIFT1ISrNunPsK7RO4TcJ0CuoSQTgTJGevr7RizlAyAvcBLNfG8StUYZ-11",
                            "rgbCC21cQB7MQnBfG2Ntp00fCjBuEH6KfuKdNUaIKLskLpYYwAm9jCIAWpQxn-12",
                            "8lZ7g9TBjOdwUpurubMumD1gJzVvuXgNX4olLx5GNIJksgv6ApkoaSM189NoG-13",
                            "f4Rwa23WE9Dbw4Cx9K3mYc4sBmHCEO6NMSQdzOxfChEXN6AoBwde4xJx5BTjo-14",
                            "wwddJJ78iSDyiKf6Nh62MUjFDyuLL3ydKhKEiW9ufQp9VfKCVJZHvTWODt8X1-15"
                    ) as Set<String>?,
                    setOf(
                            "cuZyYmlrwEsYyY6WA3muKIRjAhRa1jPewz4F8sfi47fnvLoIYnKdFjQn-redfox",
                            "m9C1RfYAJIibh0JG5Hvci7jkzsxAHZvP1se7KydIKdWiSnD8P6Z4pdWN-bluejay",
                            "bejSJmMBrLlJybgZTXjJ4d8n9SUrz1qxcYnbim74LKBG1NlnvVKHSDGC-greenowl",
                            "mF60RBCsf6aZADuv1Y1XMVPDCFmwuaRXhtgM59r1l9y5QFobcxuhBvhHo-greyelk"
                    ) as Set<String>?)
            // The block given to forTester enables LoggerManager and shows a toast that depends on
            // whether isDeveloper() holds.
            forTester {
                LoggerManager.setEnabled(true)

                if (isDeveloper()) {
                    Toast.makeText(this@AppInitializer, "You have developer rights!", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this@AppInitializer, "You have tester rights!", Toast.LENGTH_SHORT).show()
                }
            }
        }

        MvpFacade.init()
        NavigationRouter.init()

        // Developer-only logging: console output, a text file named logs.txt in a directory named
        // after the app, and an on-screen window when the developer settings ask for it.
        PrevilegChecker.forDeveloper {
            Sticker.init()
            Sticker.useConsoleSticker()
            Sticker.useFileSticker(object : Sticker.FileStickerConfigCreator {
                override fun create(): FileStickerConfig {
                    val result = FileStickerConfig.Builder()
                    result.dirName = this@AppInitializer.getString(R.string.app_name)
                    result.fileName = "logs"
                    result.fileSuffix = "txt"
                    return result.build()
                }
            })

            Sticker.lwtf("Hello, I`m sticker-logs library")
            if (DevelopersSettingsManager.isStickerMustBeShown()) Sticker.useWindowSticker(this)
        }
        bindGainCrystalsService()

        // createInstance must come before getInstance, which throws otherwise; sync() then pushes
        // pending cookies to storage.
        CookieSyncManager.createInstance(this)
        CookieSyncManager.getInstance().sync()

        // A new UserStats replaces any previous one and is filled with the app version, the same
        // device identifier used for privileges, and whether AppUtils reports a real device.
        Client.userStats = UserStats()
        Client.userStats.appVersion = "a_i:1.9.1-180"
        Client.userStats.deviceId = IdentifierTools.getIdentifier()
        Client.userStats.setIsRealDevice(AppUtils.isRealDevice(this))
        // Only NOT_AUTHENTICATED errors lead to action: the gain crystals service is stopped if it
        // is held, and the user is sent to the launch activity. Other errors are only logged.
        ClientErrorObserver.getInstance().register(object : ClientErrorHandler {
            override fun onBackendError(error: ClientErrorHandler.BackendError) {
                Sticker.ld("error: $error")
                when (error) {
                    ClientErrorHandler.BackendError.NOT_AUTHENTICATED_ERROR -> {
                        GainCrystalsServiceHelper.service?.stop()
                        toLaunchActivity()
                    }
                    else -> Unit
                }
            }

            override fun onInstagramError(error: ClientErrorHandler.SiteError) {
                Sticker.ld("error: $error")
                when (error) {
                    ClientErrorHandler.SiteError.NOT_AUTHENTICATED_ERROR -> {
                        GainCrystalsServiceHelper.service?.stop()
                        toLaunchActivity()
                    }
                }
            }

            fun toLaunchActivity() {
                // Does nothing when no activity is current. Session data is reset before
                // navigation, and any failure is printed instead of propagating out of the error
                // callback.
                ActivityLifeCycleObserver.currentActivity?.let{ activity->
                    try {
                        NavigationRouter.resetSessionData(false)
                        NavigationRouter.startLaunchActivity(activity)
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
            }
        })

        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the current battery state is delivered
        // right after registering, and MemoryCache is filled without waiting for a change.
        registerReceiver(batteryReceiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))

        ActivityLifeCycleObserver.subscribe(RateMeDialogActivitySubscriber)
        // AdMobAds gets lifecycle callbacks through this subscription; its onCreate builds the
        // interstitial that show() relies on.
        ActivityLifeCycleObserver.subscribe(AdMobAds)
    }

    fun bindGainCrystalsService() {
        if (GainCrystalsServiceHelper.service == null) {
            // Starting before binding keeps the service running as a started service after an
            // unbind, and BIND_AUTO_CREATE creates it if it is not running. The null check skips
            // both steps once onServiceConnected has stored the service.
            startService(Intent(this, GainCrystalsService::class.java))
            bindService(Intent(this, GainCrystalsService::class.java), gainCrystalsConnection, Context.BIND_AUTO_CREATE)
        }
    }
}
