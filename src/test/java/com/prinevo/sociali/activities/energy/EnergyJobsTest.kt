package com.prinevo.sociali.activities.energy

import android.app.Activity
import android.support.design.widget.TabLayout
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import android.widget.TextView
import com.prinevo.sociali.R
import com.prinevo.sociali.StandIns
import com.db.chart.view.LineChartView
import com.prinevo.sociali.activities.main.MainActivity
import com.prinevo.sociali.nextActivity
import com.prinevo.sociali.signIn
import com.prinevo.sociali.shownViews
import com.prinevo.sociali.shows
import com.prinevo.sociali.waitFor
import com.prinevo.sociali.utils.FlagsPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.BackendState
import stubs.site.SiteStandIn
import stubs.site.SiteState
import utils.cookie.WebkitCookieManagerProxy

/** The first shown text view (button) whose text starts with [prefix], any case. */
private fun Activity.textView(prefix: String) = shownViews(window.decorView)
        .filterIsInstance<TextView>().firstOrNull { it.text.toString().startsWith(prefix, true) }

/** The user's pull on the shown list: the SwipeRefreshLayout hands it to its listener. */
private fun pullToRefresh(activity: Activity) {
    val layout = activity.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
    val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
    (listener.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
}

/**
 * A new site user signed in as [StandIns.siteUser] does; the session cookie also goes to the cookie store
 * that the app's cookie handler took in an earlier test of this JVM (Robolectric gives each test a new one).
 */
private fun newSiteUser(): SiteState.User = StandIns.siteUser().also {
    WebkitCookieManagerProxy.getInstance().webkit.setCookie(StandIns.siteUrl,
            SiteStandIn.SESSION_COOKIE + "=" + StandIns.site.state.login(it.userName, it.password))
}

/** The backend's record of a site user signed in through the app. */
private fun backendUser(user: SiteState.User): BackendState.User = StandIns.backend.state.userBySiteId(user.id)

@RunWith(RobolectricTestRunner::class)
class EnergyJobsTest {
    private val state get() = StandIns.backend.state

    /** From the main screen's profile submenu (left open) to the energy screen, packs loaded. */
    private fun openEnergy(main: MainActivity): EnergyActivity {
        main.findViewById<View>(R.id.energyTextView).performClick()
        val energy = nextActivity<EnergyActivity>()
        waitFor(energy) { energy.textView("for 5") != null }
        return energy
    }

    private fun signInWithSubmenu(user: SiteState.User): MainActivity {
        FlagsPreferences["is_show_submenu_screen"] = true
        return signIn(user)
    }

    /** Energy below zero is restored for crystals, a pack is exchanged, the changes tab shows both. */
    @Test
    fun restoresEnergyExchangesPackAndShowsChanges() {
        val siteUser = newSiteUser()
        val main = signInWithSubmenu(siteUser)
        val me = backendUser(siteUser)
        state.setEnergy(me.id, -2.0)
        state.addPoints(me.id, 100)
        val energy = openEnergy(main)

        waitFor(energy) { energy.textView("Restore for 60") != null }
        energy.textView("Restore for 60")!!.performClick()
        waitFor(energy) { energy.shows("Energy restored") }
        assertEquals(10.0, me.energy, 0.0)
        assertEquals(90, me.likePoints)
        waitFor(energy) { energy.findViewById<TextView>(R.id.tv_crystals).text.toString() == "90" }

        val packButton = packButton(energy, "for 5")
        packButton.performClick()
        waitFor(energy) { energy.shows("You got 10") }
        assertEquals(5.0, me.energy, 0.0)
        assertEquals(100, me.likePoints)

        energy.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        waitFor(energy) { energy.supportFragmentManager.findFragmentByTag("energy_changes_fragment")?.view != null }
        pullToRefresh(energy)
        waitFor(energy) { energy.shows("+12") && energy.shows("-5") }
        assertTrue(shownViews(energy.window.decorView).any { it is LineChartView })
    }

    /** Restoring with too few crystals, restoring when not needed, exchanging with too little energy. */
    @Test
    fun restoreAndExchangeRefusals() {
        val siteUser = newSiteUser()
        val main = signInWithSubmenu(siteUser)
        val me = backendUser(siteUser)
        state.setEnergy(me.id, -2.0)
        val energy = openEnergy(main)

        waitFor(energy) { energy.textView("Restore for 60") != null }
        energy.textView("Restore for 60")!!.performClick()
        waitFor(energy) { energy.shows("Not enough crystals") }
        assertEquals(-2.0, me.energy, 0.0)
        assertEquals(BackendState.START_POINTS, me.likePoints)

        state.setEnergy(me.id, 10.0)
        energy.textView("Restore for 60")!!.performClick()
        waitFor(energy) { energy.textView("Restore for") == null }
        assertEquals(BackendState.START_POINTS, me.likePoints)

        state.setEnergy(me.id, 2.0)
        packButton(energy, "for 5").performClick()
        waitFor(energy) { energy.shows("Not enough energy") }
        assertEquals(2.0, me.energy, 0.0)
        assertEquals(BackendState.START_POINTS, me.likePoints)
    }

    /** The exchange button of the pack whose price text starts with [price]. */
    private fun packButton(energy: EnergyActivity, price: String): View {
        var item: View = energy.textView(price)!!
        while (item.findViewById<View>(R.id.actionButton) == null) item = item.parent as View
        return item.findViewById<View>(R.id.actionButton).also { assertTrue(it.isEnabled) }
    }
}
