package com.prinevo.sociali.activities.main.fragments.top

import android.support.v4.app.DialogFragment
import com.dorteza.android.utils.webkit.cookie.WebkitCookieManagerProxy
import android.support.design.widget.TabLayout
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.prinevo.sociali.R
import com.prinevo.sociali.StandIns
import com.prinevo.sociali.activities.main.MainActivity
import com.prinevo.sociali.activities.main.fragments.top.adapter.TopUserAdapterWrapper
import com.prinevo.sociali.activities.relations.RelationsActivity
import com.prinevo.sociali.signIn
import com.prinevo.sociali.storage.MemoryCache
import com.prinevo.sociali.storage.topSubscriptions.TopSubscriptionsStorageHelper
import com.prinevo.sociali.texts
import com.prinevo.sociali.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.backend.BackendState
import stubs.site.SiteStandIn
import stubs.site.SiteState

@RunWith(RobolectricTestRunner::class)
class TopJobsTest {
    private val site get() = StandIns.site.state
    private val backend get() = StandIns.backend.state

    /** A site user with a post whom the backend keeps in the top for an hour. */
    private fun topUser(isPrivate: Boolean = false): BackendState.User {
        val name = "top" + System.nanoTime()
        val user = site.addUser(name, name, "Top $name", isPrivate)
        site.addPost(user, false, 3)
        return backend.addUser(user.id, name).also { backend.putInTop(it.id, 3600, "Star $name") }
    }

    /**
     * A new signed-in site user. The app's cookie proxy keeps the cookie store of the first test of this JVM
     * (WebkitCookieManagerProxy is a singleton), so the session cookie goes there too.
     */
    private fun me(): SiteState.User = StandIns.siteUser().also {
        WebkitCookieManagerProxy.getInstance().webkit.setCookie(StandIns.siteUrl, SiteStandIn.SESSION_COOKIE + "=" + site.login(it.userName, it.password))
    }

    /** The shown window of the dialog fragment under [tag], once it is shown. */
    private fun dialogView(main: MainActivity, tag: String): View {
        waitFor { (main.supportFragmentManager.findFragmentByTag(tag) as DialogFragment?)?.dialog?.isShowing == true }
        return (main.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog!!.window!!.decorView
    }

    /** Opens the Top tab and pulls to refresh (the list presenter is global and may hold an earlier list). */
    private fun openTop(main: MainActivity): RecyclerView {
        main.findViewById<TabLayout>(R.id.tabLayout).getTabAt(2)!!.select()
        waitFor { main.supportFragmentManager.findFragmentByTag("top")?.view != null }
        refresh(main)
        return main.supportFragmentManager.findFragmentByTag("top")!!.view!!.findViewById(R.id.recyclerView)
    }

    private fun refresh(main: MainActivity) {
        val layout = main.supportFragmentManager.findFragmentByTag("top")!!.view!!.findViewById<SwipeRefreshLayout>(R.id.refreshToolbar)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitFor { !layout.isRefreshing }
    }

    /** The card of the top [user], scrolled to once the list holds it. */
    private fun card(list: RecyclerView, user: BackendState.User): View {
        val users = (list.adapter as TopUserAdapterWrapper).adapter
        var card: View? = null
        waitFor {
            val position = users.getItemPositionByUserId(user.id)
            if (position >= 0) list.scrollToPosition(position + 1)
            card = (0 until list.childCount).map { list.getChildAt(it) }
                    .firstOrNull { it.findViewById<TextView>(R.id.shortLinkTextView)?.text?.toString() == user.shortLink }
            card != null
        }
        return card!!
    }

    private fun button(card: View) = card.findViewById<TextView>(R.id.subscribeButton).text.toString()
    /** A button of the list's header, scrolled back to. */
    private fun header(list: RecyclerView, id: Int): View {
        list.scrollToPosition(0)
        waitFor { (0 until list.childCount).any { list.getChildAt(it).findViewById<View>(id) != null } }
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<View>(id) }.first()
    }
    private fun points(main: MainActivity) = main.findViewById<TextView>(R.id.pointsTextView).text.toString()
    private fun siteUser(user: BackendState.User): SiteState.User = site.user(user.siteId)
    private fun shows(main: MainActivity, text: Int) = texts(main).any { it.contains(main.getString(text)) }

    /** The top lists a user; following earns crystals, follows on the site, stores the relation; my follows open Relations. */
    @Test
    fun followTopUserEarnsCrystals() {
        val me = me()
        val main = signIn(me)
        val star = topUser()
        val list = openTop(main)
        assertTrue(texts(card(list, star)).contains("Star ${star.shortLink}"))
        val owner = backend.userBySiteId(me.id)
        val before = owner.likePoints

        card(list, star).findViewById<View>(R.id.subscribeButton).performClick()
        waitFor { button(card(list, star)) == main.getString(R.string.subscribe_button_subscribed) }
        waitFor { points(main) == owner.likePoints.toString() }
        assertEquals(before + BackendState.POINTS_FOR_FOLLOW, owner.likePoints)
        assertTrue(site.user(me.id).following.contains(star.siteId))
        assertTrue(TopSubscriptionsStorageHelper.isSubscribed(star.id))
        assertTrue(shows(main, R.string.youHaveGot))

        // a pull to refresh loads the list anew: the user stays followed
        val added = topUser()
        refresh(main)
        card(list, added)
        assertEquals(main.getString(R.string.subscribe_button_subscribed), button(card(list, star)))

        header(list, R.id.followedUsersImageButton).performClick()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(RelationsActivity::class.java.name, started.component!!.className)
    }

    /** User details show the profile and the posts, and follow from there; already following on the site is marked, not paid. */
    @Test
    fun detailsFollowAndAlreadyFollowing() {
        val me = me()
        val main = signIn(me)
        val star = topUser()
        val known = topUser()
        site.follow(site.user(me.id), siteUser(known))
        val list = openTop(main)

        card(list, star).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        waitFor { texts(dialog.window!!.decorView).contains("Top ${star.shortLink}") }
        val profile = dialog.window!!.decorView
        waitFor { profile.findViewById<RecyclerView>(R.id.recyclerView).childCount > 1 }
        val owner = backend.userBySiteId(me.id)
        val before = owner.likePoints
        profile.findViewById<View>(R.id.subscribeButton).performClick()
        waitFor { button(card(list, star)) == main.getString(R.string.subscribe_button_subscribed) }
        assertFalse(dialog.isShowing)
        assertEquals(before + BackendState.POINTS_FOR_FOLLOW, owner.likePoints)
        assertTrue(site.user(me.id).following.contains(star.siteId))

        // already following on the site: shown as followed, stored, nothing earned
        card(list, known).findViewById<View>(R.id.subscribeButton).performClick()
        waitFor { button(card(list, known)) == main.getString(R.string.subscribe_button_subscribed) }
        assertTrue(TopSubscriptionsStorageHelper.isSubscribed(known.id))
        assertEquals(before + BackendState.POINTS_FOR_FOLLOW, owner.likePoints)
    }

    /** Follow errors: a private page is refused with its message; a user gone from the top leaves the list. */
    @Test
    fun followErrors() {
        val main = signIn(me())
        val closed = topUser(isPrivate = true)
        val leaving = topUser()
        val list = openTop(main)

        card(list, closed).findViewById<View>(R.id.subscribeButton).performClick()
        waitFor { shows(main, R.string.userPageIsPrivateMsg) }
        assertFalse(TopSubscriptionsStorageHelper.isSubscribed(closed.id))

        card(list, leaving)
        backend.putInTop(leaving.id, -7200, "gone")
        card(list, leaving).findViewById<View>(R.id.subscribeButton).performClick()
        waitFor { (0 until list.childCount).none { list.getChildAt(it).findViewById<TextView>(R.id.shortLinkTextView)?.text?.toString() == leaving.shortLink } }
        assertFalse(TopSubscriptionsStorageHelper.isSubscribed(leaving.id))
    }

    /** Prices load; buying the first takes its points and puts the owner in the top; statistics and help show. */
    @Test
    fun buyPlaceInTop() {
        val me = me()
        val main = signIn(me)
        val owner = backend.userBySiteId(me.id)
        backend.addPoints(owner.id, 100)
        val list = openTop(main)
        waitFor { list.childCount > 0 }

        header(list, R.id.textView).performClick()
        val dialog = dialogView(main, "enter_top_dialog")
        waitFor { dialog.findViewById<View>(R.id.positiveButton).visibility == View.VISIBLE }
        assertTrue(dialog.findViewById<TextView>(R.id.priceTextView).text.startsWith("50 "))
        val before = owner.likePoints
        dialog.findViewById<View>(R.id.positiveButton).performClick()
        waitFor { shows(main, R.string.ts_on_entered_msg) }
        assertEquals(before - 50, owner.likePoints)
        waitFor { points(main) == owner.likePoints.toString() }
        assertTrue(MemoryCache.userTopState!!.timeStats.isUserInTop)
        assertEquals(main.getString(R.string.it_is_you), button(card(list, owner)))

        header(list, R.id.staticticsImageButton).performClick()
        val stats = dialogView(main, "top_statistics_dialog")
        waitFor { texts(stats).contains(main.getString(R.string.total_time_int_top)) }

        header(list, R.id.helpImageButton).performClick()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true && texts(ShadowDialog.getLatestDialog().window!!.decorView).contains(main.getString(R.string.ts_help_title)) }
    }

    /** Without enough crystals the purchase is refused and nothing is taken. */
    @Test
    fun buyWithoutEnoughPointsIsRefused() {
        val me = me()
        val main = signIn(me)
        val owner = backend.userBySiteId(me.id)
        backend.addPoints(owner.id, 10 - owner.likePoints)
        val list = openTop(main)
        waitFor { list.childCount > 0 }

        header(list, R.id.textView).performClick()
        val dialog = dialogView(main, "enter_top_dialog")
        waitFor { dialog.findViewById<View>(R.id.positiveButton).visibility == View.VISIBLE }
        dialog.findViewById<View>(R.id.positiveButton).performClick()
        waitFor { shows(main, R.string.notEnoughCrystalsMsg) }
        assertEquals(10, owner.likePoints)
    }
}
