package com.prinevo.sociali.activities.launch

import android.os.Looper
import android.support.v7.view.menu.ActionMenuItemView
import android.support.v7.widget.Toolbar
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.prinevo.sociali.R
import com.prinevo.sociali.StandIns
import com.prinevo.sociali.activities.launch.fragments.inviter.InviterFragment
import com.prinevo.sociali.idleUntil
import com.prinevo.sociali.shownViews
import com.prinevo.sociali.tapShowcase
import com.prinevo.sociali.storage.MemoryCache
import com.prinevo.sociali.texts
import com.prinevo.sociali.utils.FlagsPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A class of its own, so that the first sign-in runs in a fresh process, with nothing that another test loaded. */
@RunWith(RobolectricTestRunner::class)
class FirstSignInTest {
    private fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** A new user's first sign-in: Sign in -> WebView on START_URL, the showcase over Done (a tap on Done dismisses it)
     *  -> Done -> authentication (daily tip, login confirmed, owner data) -> Inviter. */
    @Test
    fun signsInThroughWebView() {
        val user = StandIns.siteUser()
        FlagsPreferences[FlagsPreferences.IS_SHOW_APPLICATION_INTO_SCREEN] = false
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        launch.findViewById<View>(R.id.signInButton).performClick()
        idleUntil { launch.findViewById<WebView>(R.id.webView)?.let { shadowOf(it).lastLoadedUrl } == StandIns.siteUrl + "/accounts/login/" }
        val webView = launch.findViewById<WebView>(R.id.webView)
        val toolbar = launch.findViewById<Toolbar>(R.id.toolbar)
        assertTrue(toolbar.menu.findItem(R.id.action_done).isVisible)
        // the showcase over Done (a first sign-in), gone on a tap on Done once it has opened
        tapShowcase(launch, shownViews(toolbar).filterIsInstance<ActionMenuItemView>().single { it.itemData.itemId == R.id.action_done })
        // Done before the page has loaded
        toolbar.menu.performIdentifierAction(R.id.action_done, 0)
        idleFor(100)
        assertTrue(texts(launch).contains(launch.getString(R.string.msg_page_not_loaded_yet)))
        shadowOf(webView).webChromeClient.onProgressChanged(webView, 100)
        toolbar.menu.performIdentifierAction(R.id.action_done, 0)

        // One main-thread task at a time: the tip shows only while the authentication runs
        var tip = ""
        val end = System.currentTimeMillis() + 30000
        while (launch.supportFragmentManager.findFragmentByTag(InviterFragment::class.java.name)?.isAdded != true) {
            check(System.currentTimeMillis() < end) { "timed out, shown: " + texts(launch) }
            if (shadowOf(Looper.getMainLooper()).isIdle) Thread.sleep(5) else shadowOf(Looper.getMainLooper()).runOneTask()
            launch.findViewById<TextView>(R.id.dailyTipTextView)?.let { if (it.visibility == View.VISIBLE) tip = it.text.toString() }
        }
        assertEquals(MemoryCache.dailyTip!!.text, tip)
        assertTrue(tip.isNotEmpty())
        assertTrue(FlagsPreferences[FlagsPreferences.IS_AUTHENTICATED_BEFORE])
        assertEquals(user.userName, MemoryCache.ownerData!!.shortLink)
        assertTrue(StandIns.backend.state.userBySiteId(user.id) != null)
    }
}
