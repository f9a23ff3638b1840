/*
 * Checks MainActivity after a sign-in: the first-run tutorial, the profile figures and their
 * refresh, tab switching, the toolbar menus and the once-a-day bonus. The top-level helpers are
 * shared with other test files. await runs the main looper's clock in 50 ms steps, with real
 * sleeps between, until a condition holds or 30 real seconds pass. Each test signs in with signIn
 * and changes the backend or site state behind the app. It then waits for the views and
 * MemoryCache to catch up.
 */
package com.prinevo.sociali.activities.main

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.design.widget.TabLayout
import android.support.v7.widget.Toolbar
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.getkeepsafe.taptargetview.TapTargetView
import com.prinevo.sociali.R
import com.prinevo.sociali.StandIns
import com.prinevo.sociali.activities.aboutUs.AboutUsActivity
import com.prinevo.sociali.activities.settings.SettingsActivity
import com.prinevo.sociali.shownViews
import com.prinevo.sociali.installMailApp
import com.prinevo.sociali.signIn
import com.prinevo.sociali.tapShowcase
import com.prinevo.sociali.storage.MemoryCache
import com.prinevo.sociali.texts
import com.prinevo.sociali.utils.FlagsPreferences
import com.torbelia.filelogger.LoggerManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Runs the main looper, letting the clock go on (animations, snackbars), until [done] holds. */
fun await(done: () -> Boolean) = await({ null }, done)

/** As await, telling [info] when it times out. */
fun await(info: () -> Any?, done: () -> Boolean) {
    // The deadline is wall-clock time, not looper time. A wait fails after 30 real seconds however
    // far the looper clock has moved.
    val end = System.currentTimeMillis() + 30000
    while (true) {
        // Advancing the looper clock by 50 ms runs delayed tasks that are now due. done is checked
        // only after that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        if (done()) return
        // On a timeout, info is called once to put the current state into the failure message.
        check(System.currentTimeMillis() < end) { "timed out: " + info() }
        // The real sleep gives work off the main thread time to post its results before the next
        // step.
        Thread.sleep(20)
    }
}

/**
 * Matches a substring of any shown text, so a message with more text around it still counts.
 */
fun shows(activity: Activity, text: String) = texts(activity).any { it.contains(text) }

fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

/**
 * Each call pops one started intent, so two calls in a row never report the same start.
 */
fun startedActivity(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

@RunWith(RobolectricTestRunner::class)
class MainJobsTest {
    /**
     * Read through getters at each use, not captured once when the test is built.
     */
    private val backend get() = StandIns.backend.state
    private val site get() = StandIns.site.state

    /** A new user's first Main: the tutorial points at the three tabs, the balance and the FAB in turn; a tap on each target goes on. */
    @Test
    fun firstMainShowsTheTutorial() {
        val main = signIn()
        // The TabLayout's first child holds the tab views. single requires each tab to show
        // exactly one ImageView.
        val tabs = main.findViewById<TabLayout>(R.id.tabLayout).getChildAt(0) as ViewGroup
        val targets = (0 until 3).map { shownViews(tabs.getChildAt(it)).filterIsInstance<ImageView>().single() } +
                listOf<View>(main.findViewById(R.id.pointsTextView), main.findViewById(R.id.floatingActionButton))
        // Order matters: the tutorial points at these targets in turn, so each tap must land on
        // the target shown now.
        targets.forEach { tapShowcase(main, it) }
        // One more second of looper time lets any closing steps run before checking that no
        // TapTargetView is left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(shownViews(main.window.decorView).none { it is TapTargetView })
    }

    /** Profile and balance from the stand-ins; refresh reloads them; the tabs switch screens. */
    @Test
    fun mainShowsProfileRefreshesAndSwitchesTabs() {
        val user = StandIns.siteUser()
        val main = signIn(user)
        // A new user starts at 50 points and 2 posts. The refresh below must turn these into 57
        // and 3.
        await({ texts(main) }) { main.text(R.id.pointsTextView) == "50" && main.text(R.id.postsTextView) == "2" }
        val me = backend.userBySiteId(user.id)

        // Worked numbers: 50 + 7 gives 57 points and 2 + 1 gives 3 posts. The added news must
        // bring the badge item into the toolbar.
        backend.addPoints(me.id, 7)
        site.addPost(user, false, 0)
        backend.addNews("vk")
        // Cleared so that only a reload after the refresh can fill them again. The await below
        // proves each one was fetched anew.
        MemoryCache.userTopState = null
        MemoryCache.dailyTip = null
        MemoryCache.userAccessLevelProperties = null
        MemoryCache.dailyBonusState = null
        main.findViewById<TextView>(R.id.updateProfileButton).performClick()
        await({ main.text(R.id.pointsTextView) + " " + main.text(R.id.postsTextView) + " " + me.posts + " " + me.likePoints }) { main.text(R.id.pointsTextView) == "57" && main.text(R.id.postsTextView) == "3" && me.posts == 3 }
        await({ texts(main) }) { main.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.badge) != null }
        await({ listOf(MemoryCache.userTopState, MemoryCache.dailyTip, MemoryCache.dailyBonusState) }) { MemoryCache.userTopState != null && MemoryCache.dailyTip != null && MemoryCache.dailyBonusState != null }
        assertNotNull(MemoryCache.userAccessLevelProperties)

        val tabs = main.findViewById<TabLayout>(R.id.tabLayout)
        tabs.getTabAt(1)!!.select()
        // Tabs 1, 2 and 0 bring up the fragments tagged like_orders, top and posts. The title
        // follows the tab, and the subtitle shows the user name after an at sign.
        await { main.supportFragmentManager.findFragmentByTag("like_orders")?.isVisible == true }
        assertEquals(main.getString(R.string.orders), main.findViewById<Toolbar>(R.id.toolbar).title)
        tabs.getTabAt(2)!!.select()
        await { main.supportFragmentManager.findFragmentByTag("top")?.isVisible == true }
        tabs.getTabAt(0)!!.select()
        await { main.supportFragmentManager.findFragmentByTag("posts")?.isVisible == true }
        assertEquals("@" + user.userName, main.findViewById<Toolbar>(R.id.toolbar).subtitle)
    }

    /** Menus: settings, about us, the e-mail intent, logs only when on; no developer item for a user. */
    @Test
    fun menusOpenTheirScreens() {
        val main = signIn()
        val menu = main.findViewById<Toolbar>(R.id.toolbar).menu
        await { menu.findItem(R.id.settings) != null }
        // Drains starts left over from the sign-in, so the reads below see only what the menu
        // items start.
        while (startedActivity() != null) Unit
        assertNull(menu.findItem(R.id.dev_settings))
        assertNull(menu.findItem(R.id.logs))

        menu.performIdentifierAction(R.id.settings, 0)
        assertEquals(SettingsActivity::class.java.name, startedActivity()!!.component!!.className)
        menu.performIdentifierAction(R.id.aboutUs, 0)
        assertEquals(AboutUsActivity::class.java.name, startedActivity()!!.component!!.className)
        installMailApp()
        menu.performIdentifierAction(R.id.writeToUs, 0)
        val email = startedActivity()!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, email.action)
        assertTrue(email.dataString!!.startsWith("mailto:"))

        // The logs item appears only with logging on and a rebuilt menu. The finally block
        // switches logging off whatever the result.
        LoggerManager.setEnabled(true)
        try {
            main.invalidateOptionsMenu()
            await { menu.findItem(R.id.logs) != null }
            menu.performIdentifierAction(R.id.logs, 0)
            assertNotNull(startedActivity())
        } finally {
            LoggerManager.setEnabled(false)
        }
        // The menu has no developer item for this user, so selecting that id by hand must return
        // false and start nothing.
        assertFalse(main.onOptionsItemSelected(org.robolectric.fakes.RoboMenuItem(R.id.dev_settings)))
        assertNull(startedActivity())
    }

    /** The submenu's daily bonus adds to the balance; a second take the same day adds nothing. */
    @Test
    fun dailyBonusOncePerDay() {
        val user = StandIns.siteUser()
        // The submenu starts hidden, so the bonus view is absent until the toggle opens it.
        FlagsPreferences[FlagsPreferences.IS_SHOW_SUBMENU_SCREEN] = false
        val main = signIn(user)
        await { main.text(R.id.pointsTextView) == "50" && MemoryCache.dailyBonusState != null }
        assertNull(main.findViewById(R.id.dailyBonusTextView))
        main.findViewById<android.view.View>(R.id.toggleSubmenuImageButton).performClick()
        val bonus = main.findViewById<TextView>(R.id.dailyBonusTextView)
        assertTrue(bonus.isShown)
        bonus.performClick()
        val me = backend.userBySiteId(user.id)
        // Three things must hold together: the backend balance is above 50, the shown balance
        // equals it, and the bonus view is back to its daily-bonus label.
        await({ "" + me.likePoints + texts(main) }) {
            me.likePoints > 50 && main.text(R.id.pointsTextView) == me.likePoints.toString() && bonus.text.startsWith(main.getString(R.string.daily_bonus))
        }
        val points = me.likePoints

        bonus.performClick()
        // After the second take the state must say no bonus can be taken. Another second of looper
        // time gives any late update the chance to change the balance before the equality checks.
        await { !MemoryCache.dailyBonusState!!.isCanGetDailyBonus && bonus.text.startsWith(main.getString(R.string.daily_bonus)) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(points, me.likePoints)
        assertEquals(points.toString(), main.text(R.id.pointsTextView))
    }
}
