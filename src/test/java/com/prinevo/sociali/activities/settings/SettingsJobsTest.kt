/*
 * Tests the screens reached from Main's options menu: settings, developer settings and About us,
 * plus the rate-me dialog that follows Main's resume. menuItem inflates the real options menu into
 * a RoboMenu, and the tests pass its items to onOptionsItemSelected as a tap would. Developer
 * rights come from setDeveloper, which writes PrevilegChecker's static fields by reflection and
 * starts or stops Sticker. tearDown turns both of those off again, along with interstitial
 * serving. idleFor moves the main looper's clock forward, so work posted with a delay runs without
 * any real waiting.
 */
package com.prinevo.sociali.activities.settings

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.support.design.widget.AppBarLayout
import android.support.design.widget.TabLayout
import android.view.MenuItem
import com.elbedor.sticker.Sticker
import com.google.android.gms.ads.InterstitialAd
import com.prinevo.sociali.R
import com.prinevo.sociali.StandIns
import com.prinevo.sociali.activities.aboutUs.AboutUsActivity
import com.prinevo.sociali.activities.launch.LaunchActivity
import com.prinevo.sociali.activities.main.MainActivity
import com.prinevo.sociali.activities.settings.developers.DevelopersSettingsActivity
import com.prinevo.sociali.activities.settings.developers.DevelopersSettingsFragment
import com.prinevo.sociali.dialogs.rateMeDialog.RateMeDialog
import com.prinevo.sociali.idleUntil
import com.prinevo.sociali.nextActivity
import com.prinevo.sociali.signIn
import com.prinevo.sociali.storage.MemoryCache
import com.prinevo.sociali.storage.topSubscriptions.TopSubscriptionsStorageHelper
import com.prinevo.sociali.texts
import com.prinevo.sociali.utils.FlagsPreferences
import com.prinevo.sociali.waitFor
import com.torbelia.filelogger.FilesActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenu
import org.robolectric.shadows.ShadowDialog
import utils.PrevilegChecker
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {

    @After
    fun tearDown() {
        // This runs after failures too, so rights and sticker logs from developerSettings never
        // reach another test.
        setDeveloper(false)
        InterstitialAd.setServing(false)
    }

    /**
     * The test begins behind the developer check: the rights PrevilegChecker decided are given here, and the
     * sticker logs are set up as the app's start does for a developer.
     */
    private fun setDeveloper(on: Boolean) {
        listOf("developer", "tester").forEach {
            // setBoolean with a null receiver writes static fields, and both flags get the same
            // value.
            PrevilegChecker::class.java.getDeclaredField(it).apply { isAccessible = true }.setBoolean(null, on)
        }
        // Only turning on starts Sticker; turning off destroys it, so the window sticker goes away
        // with the rights.
        if (on) Sticker.init() else Sticker.destroy()
    }

    /** The item of the activity's options menu, as the app builds that menu. */
    private fun menuItem(activity: Activity, id: Int): MenuItem? =
            RoboMenu(activity).also { activity.onCreateOptionsMenu(it) }.findItem(id)

    /**
     * The shown-dialogs list keeps dialogs that were later dismissed, so a count after a dismiss
     * still includes the earlier ones.
     */
    private fun rateMeDialogs() = ShadowDialog.getShownDialogs().filterIsInstance<RateMeDialog>()

    /**
     * Advances the looper clock by the given seconds and runs every task due in that span; for
     * example, idleFor(3) runs a post delayed by 2 s.
     */
    private fun idleFor(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** Settings from Main's menu: each preference changes what the code reads; app info; logout returns to Launch. */
    @Test
    fun settingsFromMenu() {
        val user = StandIns.siteUser()
        val main = signIn(user)
        main.onOptionsItemSelected(menuItem(main, R.id.settings)!!)
        // nextActivity builds the activity that the menu item just asked to start.
        val settings = nextActivity<SettingsActivity>()
        val fragment = settings.supportFragmentManager.findFragmentById(R.id.settingsFragment) as SettingsFragment
        // Each preference key is paired with the SettingsManager value it should change, so the
        // loop can check the click against the code that reads it.
        mapOf<String, () -> Boolean>(
                "auto_start_earning_points_check_box" to { SettingsManager.isShouldStartGainingAutomatically },
                "reset_counter_after_restarting_crystals" to { SettingsManager.isShouldResetGainingCrystalsCounterAfterRestart },
                "automatic_update_screen_content" to { SettingsManager.isAutomaticUpdateScreenContent },
                "automatic_hide_profile" to { SettingsManager.isAutomaticHideProfile },
                "change_profile" to { SettingsManager.isShowChangeProfileView },
                "load_photos_in_top_check_box" to { SettingsManager.isShouldLoadPhotosInTop },
                "load_photos_in_like_orders_check_box" to { SettingsManager.isShouldLoadPhotosInLikeOrders },
                "load_self_photos_check_box" to { SettingsManager.isShouldLoadSelfPhotos },
                "use_light_mode" to { SettingsManager.useLightMode }
        ).forEach { (key, read) ->
            val before = read()
            // One click must flip the value: if before is true, read() must return false.
            fragment.findPreference(key).performClick()
            // The key is the assertion message, so a failure names the preference.
            assertEquals(key, !before, read())
        }

        val info = fragment.findPreference("app_info").summary.toString()
        assertTrue(info, info.contains("1.9.1-180"))
        // The summary ends with the backend id of the signed-in user, which proves the info is
        // read for this session.
        assertTrue(info, info.endsWith(": " + StandIns.backend.state.userBySiteId(user.id).id))

        fragment.findPreference("logout").performClick()
        assertTrue(settings.isFinishing)
        // Logout must clear the stored sign-in flag and the cached points as well as leave the
        // screen.
        assertFalse(FlagsPreferences[FlagsPreferences.IS_AUTHENTICATED_BEFORE])
        assertNull(MemoryCache.userPoints)
        assertEquals(LaunchActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
    }

    /** With "Hide the profile automatically" off, switching Main's tabs leaves the profile header; on, it collapses it. */
    @Test
    fun hideProfileAutomatically() {
        val main = signIn()
        val appBar = main.findViewById<AppBarLayout>(R.id.appBarLayout)
        val tabs = main.findViewById<TabLayout>(R.id.tabLayout)
        tabs.getTabAt(1)!!.select()
        // Lets the tab switch and anything it posts finish before the header is measured.
        idleFor(2)
        // A positive scroll range means the header can collapse; top 0 means it is still fully
        // shown.
        assertTrue(appBar.totalScrollRange > 0)
        assertEquals(0, appBar.top)

        main.onOptionsItemSelected(menuItem(main, R.id.settings)!!)
        val settings = nextActivity<SettingsActivity>()
        (settings.supportFragmentManager.findFragmentById(R.id.settingsFragment) as SettingsFragment).findPreference("automatic_hide_profile").performClick()
        // Going back returns to the same Main, which must now read the flipped setting.
        settings.onBackPressed()
        tabs.getTabAt(2)!!.select()
        // The header counts as collapsed only when top equals minus the whole scroll range.
        waitFor(main) { appBar.top == -appBar.totalScrollRange }
    }

    /** Without developer rights Main offers no developer settings and the screen refuses to open. */
    @Test
    fun developerSettingsRefusedWithoutRights() {
        val main = signIn()
        // Without rights the menu must lack the item, not just hide it.
        assertNull(menuItem(main, R.id.dev_settings))
        // Opening the screen directly must also fail, so the check cannot be bypassed by skipping
        // the menu.
        assertThrows(RuntimeException::class.java) { Robolectric.buildActivity(DevelopersSettingsActivity::class.java).setup() }
    }

    /** Each developer setting does its work; the ad item shows interstitials at most as often as AdMobAds allows. */
    @Test
    fun developerSettings() {
        // Rights are set before signIn, because Main reads them when it builds its menu.
        setDeveloper(true)
        val main = signIn()
        assertNotNull(menuItem(main, R.id.dev_settings))
        val dev = Robolectric.buildActivity(DevelopersSettingsActivity::class.java).setup().get()
        val fragment = dev.supportFragmentManager.findFragmentByTag("preferences_fragment") as DevelopersSettingsFragment

        val info = fragment.findPreference("app_info").summary.toString()
        assertTrue(info, info.contains(dev.getString(R.string.engine_type) + ": JS"))
        // Any value shown as null or -1 would mean a field of the info was never filled.
        assertFalse(info, info.contains("null") || info.contains(": -1"))

        // Two stored relations, so the reset message must report exactly two deleted rows.
        TopSubscriptionsStorageHelper.onSubscribed(101, false)
        TopSubscriptionsStorageHelper.onSubscribed(102, false)
        fragment.findPreference("reset_users_relations").performClick()
        idleUntil { texts(dev).contains("Deleted 2 rows!") }
        assertFalse(TopSubscriptionsStorageHelper.isSubscribed(101))

        fragment.findPreference("is_sticker_logs_enabled").performClick()
        assertTrue(Sticker.isWindowStickerUsing())
        fragment.findPreference("is_sticker_logs_enabled").performClick()
        // Turning logs off is finished on the main looper, so it must idle before the sticker is
        // checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(Sticker.isWindowStickerUsing())

        fragment.findPreference("show_rate_me_dialog").performClick()
        // single() fails on none or several, so exactly one rate-me dialog must be open.
        assertTrue(rateMeDialogs().single().isShowing)
        rateMeDialogs().single().dismiss()

        InterstitialAd.setServing(true)
        val shown = InterstitialAd.getShown()
        // Ten clicks that ask for ads must yield only one interstitial, because AdMobAds limits
        // how often they show.
        repeat(10) { fragment.findPreference("show_ads").performClick() }
        assertEquals(shown + 1, InterstitialAd.getShown())

        fragment.findPreference("show_logs").performClick()
        // The logs item hands over to the file logger's FilesActivity.
        assertEquals(FilesActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
    }

    /** About us from Main's menu. */
    @Test
    fun aboutUsFromMenu() {
        val main = signIn()
        main.onOptionsItemSelected(menuItem(main, R.id.aboutUs)!!)
        val about = nextActivity<AboutUsActivity>()
        assertTrue(texts(about).containsAll(listOf(about.getString(R.string.about_us), about.getString(R.string.app_name))))
    }

    /** The rate-me dialog shows after Main resumes, once its wait is over, and only while enabled. */
    @Test
    fun rateMeAfterMainResumes() {
        val main = signIn()
        idleFor(3)
        // A first sign-in gives no rate-me dialog even after three seconds.
        assertTrue(rateMeDialogs().isEmpty())
        val flags = main.getSharedPreferences("rate_me_dialog_flags", Context.MODE_PRIVATE)
        // commit() writes at once, so the Main built next reads the changed flags.
        flags.edit().putLong("lost_show_time", 1L).commit()
        // A second Main goes through create and resume again, which is when the dialog is checked.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        idleFor(3)
        assertTrue(rateMeDialogs().single().isShowing)
        rateMeDialogs().single().dismiss()

        flags.edit().putLong("lost_show_time", 1L).putBoolean("is_enabled", false).commit()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        idleFor(3)
        // Only the first dialog is counted, so with is_enabled false the new Main added none.
        assertEquals(1, rateMeDialogs().size)
    }
}
