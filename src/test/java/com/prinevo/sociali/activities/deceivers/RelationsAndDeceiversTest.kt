package com.prinevo.sociali.activities.deceivers

import android.app.Activity
import android.support.design.widget.TabLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.prinevo.sociali.R
import com.prinevo.sociali.StandIns
import com.prinevo.sociali.activities.main.MainActivity
import com.prinevo.sociali.activities.relations.RelationsActivity
import com.prinevo.sociali.activities.searchDeceivers.SearchDeceiversActivity
import com.prinevo.sociali.mvp.CustomMvpStoreManager
import com.prinevo.sociali.nextActivity
import com.prinevo.sociali.signIn
import com.prinevo.sociali.shownViews
import com.prinevo.sociali.shows
import com.prinevo.sociali.waitFor
import net.minidev.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.BackendState
import stubs.site.SiteStandIn
import stubs.site.SiteState
import utils.cookie.WebkitCookieManagerProxy
import java.net.URI

@RunWith(RobolectricTestRunner::class)
class RelationsAndDeceiversTest {
    private val state get() = StandIns.backend.state
    private val site get() = StandIns.site.state

    private lateinit var owner: SiteState.User
    private lateinit var me: BackendState.User
    private lateinit var main: MainActivity

    /** A new app process holds no presenters: those kept globally by an earlier test's screens go. */
    @Before
    fun freshPresenters() = CustomMvpStoreManager.getInstance().removeAllGlobal()

    private fun signInOwner() {
        owner = StandIns.siteUser()
        // the session also goes to the cookie store that the app's cookie handler took in an earlier test
        WebkitCookieManagerProxy.getInstance().webkit.setCookie(StandIns.siteUrl,
                SiteStandIn.SESSION_COOKIE + "=" + site.login(owner.userName, owner.password))
        main = signIn(owner)
        me = state.userBySiteId(owner.id)
    }

    /** A user of the site (not signed in here) that the backend knows. */
    private fun otherUser(prefix: String): Pair<SiteState.User, BackendState.User> {
        val name = prefix + System.nanoTime()
        val user = site.addUser(name, name, "User $name", false)
        return user to state.addUser(user.id, name)
    }

    /** [follower] follows [target], who is in the top, as the backend records it after a follow task. */
    private fun followOnBackend(follower: BackendState.User, target: BackendState.User) {
        state.putInTop(target.id, 3600, "top")
        state.answer("earnings/followers/top/confirm/follow", JSONObject().apply { put("targetUserId", target.id) }, follower, "")
    }

    /** The owner's follows as the backend lists them. */
    private fun backendFollows() = state.answer("top/get/follow/list",
            JSONObject().apply { put("lastRelationId", JSONObject().apply { put("id", 0) }) }, me, "").toJSONString()

    /** The header of the main screen's Top tab. */
    private fun openTopHeader(id: Int): View {
        main.findViewById<TabLayout>(R.id.tabLayout).getTabAt(2)!!.select()
        waitFor { main.findViewById<View>(id)?.isShown == true }
        return main.findViewById(id)
    }

    /** My follows list pages; unfollowing one unfollows on the site and pays the penalty on the backend. */
    @Test
    fun followedUsersPageAndUnfollow() {
        signInOwner()
        val followed = (1..11).map { otherUser("t").also { (siteUser, user) -> site.follow(owner, siteUser); followOnBackend(me, user) } }
        val points = me.likePoints
        openTopHeader(R.id.followedUsersImageButton).performClick()
        val relations = nextActivity<RelationsActivity>()
        waitFor { relations.textView(followed[0].first.userName) != null }

        val list = shownViews(relations.window.decorView).filterIsInstance<RecyclerView>().first()
        val last = followed.last().first
        waitFor { list.scrollBy(0, 2000); relations.textView(last.userName) != null }
        val target = followed[9].first
        rowView<Button>(relations, target.userName).performClick()
        waitFor { relations.textView("Unfollowed") != null }
        assertFalse(owner.following.contains(target.id))
        assertFalse(backendFollows().contains(target.userName))
        assertEquals(points - 3, me.likePoints)
        assertEquals("${points - 3}", relations.findViewById<TextView>(R.id.crystals).text.toString())

        state.addPoints(me.id, -me.likePoints)
        rowView<Button>(relations, last.userName).performClick()
        waitFor { relations.shows("Not enough crystals") }
        assertEquals(0, me.likePoints)
    }

    /** A deceived user is followed again on the site and redeemed on the backend; a user gone from the site, or the site down, is told. */
    @Test
    fun deceivedUsersRefollow() {
        signInOwner()
        val (deceivedSite, deceived) = otherUser("d")
        state.addDeceiver(deceived.id, me.id)
        val gone = state.addUser(Long.MAX_VALUE - System.nanoTime(), "gone" + System.nanoTime())
        state.addDeceiver(gone.id, me.id)
        openTopHeader(R.id.followedUsersImageButton).performClick()
        val relations = nextActivity<RelationsActivity>()
        relations.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        waitFor { relations.textView(deceivedSite.userName) != null && relations.textView(gone.shortLink) != null }

        val button = rowView<Button>(relations, deceivedSite.userName)
        button.performClick()
        waitFor(relations) { button.text.toString() == "Followed" }
        assertTrue(owner.following.contains(deceivedSite.id))
        assertTrue(backendFollows().contains(deceivedSite.userName))

        rowView<Button>(relations, gone.shortLink).performClick()
        waitFor(relations) { relations.shows("Invalid profile") }

        StandIns.site.stop()
        try {
            rowView<Button>(relations, gone.shortLink).performClick()
            waitFor(relations) { relations.shows("Connection error") }
        } finally {
            SiteStandIn(URI(StandIns.siteUrl).port, site).start()
        }
    }

    /** The deceivers list pages; punishing one gives the owner energy, takes the deceiver's and marks the tile. */
    @Test
    fun deceiversPageAndPunish() {
        signInOwner()
        val deceivers = (1..11).map { otherUser("x").second.also { state.addDeceiver(me.id, it.id) } }
        openTopHeader(R.id.punishDeceiversTextView).performClick()
        val screen = nextActivity<DeceiversActivity>()
        waitFor { screen.textView(deceivers[0].name) != null }
        val list = shownViews(screen.window.decorView).filterIsInstance<RecyclerView>().first()
        waitFor { list.scrollBy(0, 2000); screen.textView(deceivers.last().name) != null }

        val target = deceivers.last()
        rowView<ImageView>(screen, target.name).performClick()
        waitFor { screen.textView("+1") != null }
        assertEquals(BackendState.ENERGY_MAX + BackendState.PUNISH_REWARD_ENERGY, me.energy, 0.0)
        assertEquals(BackendState.ENERGY_MAX - BackendState.PUNISH_PENALTY_ENERGY, target.energy, 0.0)
        waitFor { rowView<AvatarLayout.FrontCompleteView>(screen, target.name, false).text.toString() == "-2" }

        // Punished meanwhile elsewhere: marked, no energy
        val other = deceivers[9]
        state.answer("top/deceivers/punish", JSONObject().apply { put("target", JSONObject().apply { put("targetUserId", other.id) }) }, me, "")
        rowView<ImageView>(screen, other.name).performClick()
        waitFor { shownViews(screen.window.decorView).filterIsInstance<AvatarLayout.FrontCompleteView>().size == 2 }
        assertTrue(screen.textView("+1") != null)
    }

    /** The search takes the suspects from the backend, checks each on the site, reports the unfollower, then cools down. */
    @Test
    fun searchDeceiversReportsUnfollowers() {
        signInOwner()
        val (stayingSite, staying) = otherUser("s")
        val (leftSite, left) = otherUser("l")
        site.follow(stayingSite, owner)
        followOnBackend(staying, me)
        followOnBackend(left, me)
        openTopHeader(R.id.punishDeceiversTextView).performClick()
        val deceiversScreen = nextActivity<DeceiversActivity>()
        deceiversScreen.findViewById<View>(R.id.floatActionButton).performClick()
        val search = nextActivity<SearchDeceiversActivity>()
        waitFor { search.shows("Search is available now") }

        search.findViewById<View>(R.id.button).performClick()
        waitFor { search.shows("found 1") }
        waitFor(search, 60000) { search.shows("Next search in") }
        assertFalse(search.findViewById<View>(R.id.button).isEnabled)

        // the found deceiver is listed on the deceivers screen
        openTopHeader(R.id.punishDeceiversTextView).performClick()
        val again = nextActivity<DeceiversActivity>()
        waitFor { again.textView(leftSite.userName) != null }
        assertTrue(again.textView(stayingSite.userName) == null)
    }

    /** Without followers to check, the search tells so. */
    @Test
    fun searchWithoutSuspects() {
        signInOwner()
        openTopHeader(R.id.punishDeceiversTextView).performClick()
        nextActivity<DeceiversActivity>().findViewById<View>(R.id.floatActionButton).performClick()
        val search = nextActivity<SearchDeceiversActivity>()
        waitFor(search) { search.shows("Search is available now") }
        search.findViewById<View>(R.id.button).performClick()
        waitFor(search) { search.shows("No users to check") }
    }

    private fun Activity.textView(text: String) = shownViews(window.decorView)
            .filterIsInstance<TextView>().firstOrNull { it.text.toString().equals(text, true) }

    /** The clickable view of type T in the list row that shows [text]. */
    private inline fun <reified T : View> rowView(activity: Activity, text: String, clickable: Boolean = true): T {
        var row: View = activity.textView(text)!!
        while (true) {
            shownViews(row).filterIsInstance<T>().firstOrNull { it.hasOnClickListeners() || !clickable }?.let { return it }
            row = row.parent as View
        }
    }
}
