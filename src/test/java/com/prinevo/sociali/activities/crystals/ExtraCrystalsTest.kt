/*
 * Covers the Crystals screen's promo code, transfer, offerwall and referral features against the
 * shared loopback servers. Each test signs a site user in, opens CrystalsActivity from Main's
 * button and selects a tab. It then drives that tab's views and checks both the texts shown and
 * the points held in the backend state. Waits poll the main looper, because the screens reach the
 * backend off the main thread. The referrals test builds its data straight into the backend state,
 * signs a friend in as invited, then switches the WebView session to the inviter.
 */
package com.prinevo.sociali.activities.crystals

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.os.Looper
import android.webkit.CookieManager
import android.support.design.widget.TabLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.prinevo.sociali.BuildConfig
import com.prinevo.sociali.NavigationRouter
import com.prinevo.sociali.R
import com.prinevo.sociali.StandIns
import com.prinevo.sociali.activities.crystals.fragments.moreCrystals.ExtraCrystalsFragment
import com.prinevo.sociali.activities.crystals.fragments.referrals.ReferralsMainFragment
import com.prinevo.sociali.activities.launch.LaunchActivity
import com.prinevo.sociali.activities.launch.fragments.inviter.InviterFragment
import com.prinevo.sociali.activities.referralRewards.ReferralRewardsActivity
import com.prinevo.sociali.idleUntil
import com.prinevo.sociali.waitFor
import com.prinevo.sociali.nextActivity
import com.prinevo.sociali.shownViews
import com.prinevo.sociali.signIn
import com.prinevo.sociali.texts
import com.prinevo.sociali.utils.FlagsPreferences
import com.prinevo.sociali.utils.OptionalExecutor
import com.tapjoy.Tapjoy
import net.minidev.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.backend.BackendStandIn
import stubs.site.SiteStandIn
import stubs.site.SiteState
import java.net.URI
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ExtraCrystalsTest {
    /**
     * A getter, so each use reads StandIns.backend.state again; the promo test restarts the
     * backend with this same state object, so values read before and after stay comparable.
     */
    private val backend get() = StandIns.backend.state

    /** Signs [me] in, opens Crystals by Main's FAB and selects tab [tab]. */
    private fun openCrystals(me: SiteState.User, tab: Int): CrystalsActivity {
        val main = signIn(me)
        // The big button's showcase counts as seen, as after a first visit
        OptionalExecutor.byCount("sc_gaining_crystals_button_v10", 1) {}
        main.findViewById<View>(R.id.floatingActionButton).performClick()
        val crystals = nextActivity<CrystalsActivity>()
        // 300 ms of looper time lets the new activity lay out its tabs before one is selected, and
        // lets the selection settle afterwards.
        settle()
        crystals.findViewById<TabLayout>(R.id.tabLayout).getTabAt(tab)!!.select()
        settle()
        return crystals
    }

    /** A user of the site that is not signed in here. */
    private fun otherSiteUser(): SiteState.User {
        // nanoTime keeps names unique across tests in one JVM, since the site state outlives each
        // test.
        val name = "other" + System.nanoTime()
        return StandIns.site.state.addUser(name, name, "User $name", false)
    }

    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

    /**
     * Despite its name this waits, up to idleUntil's timeout, until any shown text contains text,
     * and fails with "timed out" otherwise.
     */
    private fun shows(activity: CrystalsActivity, text: String) = idleUntil { texts(activity).any { it.contains(text) } }

    private fun type(activity: CrystalsActivity, id: Int, text: String) = activity.findViewById<EditText>(id).setText(text)

    /** A valid promo code adds its crystals; an unknown or used code shows its message; a connection error offers a retry. */
    @Test
    fun promoCodeAddsCrystalsOnce() {
        val code = "PROMO" + System.nanoTime()
        backend.addPromoCode(code, 30, 10, true)
        val me = StandIns.siteUser()
        val crystals = openCrystals(me, 1)
        // The balance is read from backend state before the code is used, so the checks below
        // prove exactly 30 was added.
        val before = backend.userBySiteId(me.id).likePoints

        type(crystals, R.id.promoCodeEditText, code)
        crystals.findViewById<View>(R.id.usePromoCodeButton).performClick()
        shows(crystals, "You have got 30")
        assertEquals(before + 30, backend.userBySiteId(me.id).likePoints)
        // The on-screen counter changes only after the backend replies, so it is polled rather
        // than read at once.
        idleUntil { crystals.findViewById<TextView>(R.id.crystalsTextView).text == "${before + 30}" }

        // The same code is still in the field, so this second use is refused and the balance stays
        // at before + 30.
        crystals.findViewById<View>(R.id.usePromoCodeButton).performClick()
        shows(crystals, "Promo code already used")
        type(crystals, R.id.promoCodeEditText, "NO_SUCH_CODE")
        crystals.findViewById<View>(R.id.usePromoCodeButton).performClick()
        shows(crystals, "No such promo code")
        assertEquals(before + 30, backend.userBySiteId(me.id).likePoints)

        // Sent while the connection is down: the dialog offers a retry, which redeems the code once the backend is back
        val second = "PROMO" + System.nanoTime()
        backend.addPromoCode(second, 20, 10, true)
        type(crystals, R.id.promoCodeEditText, second)
        // With the backend stopped the request fails and the error dialog appears; restarting on
        // the same port with the same state lets Retry redeem the code.
        StandIns.backend.stop()
        crystals.findViewById<View>(R.id.usePromoCodeButton).performClick()
        idleUntil { ShadowDialog.getLatestDialog()?.let { "Connection error" in texts(it.window!!.decorView) } == true }
        BackendStandIn.start(URI(BuildConfig.BACKEND_SERVER_TYPE.link).port, backend)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // Exactly one shown Retry button is expected in the dialog.
        shownViews(dialog.window!!.decorView).filterIsInstance<Button>().single { it.text == "Retry" }.performClick()
        shows(crystals, "You have got 20")
        // Both codes counted: before + 30 + 20 = before + 50.
        assertEquals(before + 50, backend.userBySiteId(me.id).likePoints)
    }

    /** Crystals go to another user less the fee; an unknown user and too few crystals are refused. */
    @Test
    fun transferGoesToAnotherUserLessFee() {
        val other = otherSiteUser()
        // The target must exist in the backend to receive the transfer, while "nobody_here" is
        // never added and so is refused.
        val target = backend.addUser(other.id, other.userName)
        val me = StandIns.siteUser()
        backend.addUser(me.id, me.userName)
        // 200 extra points make sure the 150 transfer is covered.
        backend.addPoints(backend.userBySiteId(me.id).id, 200)
        val crystals = openCrystals(me, 1)
        val mine = backend.userBySiteId(me.id)
        val before = mine.likePoints
        val targetBefore = target.likePoints

        type(crystals, R.id.userLinkEditText, "nobody_here")
        type(crystals, R.id.crystalsEditText, "150")
        crystals.findViewById<View>(R.id.transferCrystalsButton).performClick()
        shows(crystals, "No such user in the app")

        type(crystals, R.id.userLinkEditText, "/" + other.userName)
        crystals.findViewById<View>(R.id.transferCrystalsButton).performClick()
        shows(crystals, "Done")
        assertEquals(before - 150, mine.likePoints)
        // The sender loses the full 150 while the target gets 150 * 49 / 100 = 73 with integer
        // division.
        assertEquals(targetBefore + 150 * 49 / 100, target.likePoints)

        idleUntil { crystals.findViewById<TextView>(R.id.crystalsTextView).text == "${before - 150}" }
        // Far above any balance, so the transfer is refused and the balance stays at before - 150.
        type(crystals, R.id.crystalsEditText, "99999999999")
        crystals.findViewById<View>(R.id.transferCrystalsButton).performClick()
        shows(crystals, "Not enough crystals")
        assertEquals(before - 150, mine.likePoints)
    }

    /** The offerwall connects and shows its placement; earned currency reloads the points. */
    @Test
    fun offerwallEarnsCrystals() {
        val me = StandIns.siteUser()
        val crystals = openCrystals(me, 1)
        val button = crystals.findViewById<TextView>(R.id.tapJoyButton)
        // The button becomes enabled with the text "Begin" only once the offerwall has connected.
        idleUntil { button.isEnabled && button.text == "Begin" }

        button.performClick()
        settle()
        assertTrue(button.isEnabled)
        assertTrue(texts(crystals).none { it.contains("wrong") })

        val mine = backend.userBySiteId(me.id)
        // The backend balance is raised first, so the points reloaded after the earned-currency
        // callback already include the 25.
        backend.addPoints(mine.id, 25)
        Tapjoy.earnCurrency("crystals", 25)
        shows(crystals, "You have got 25")
        idleUntil { crystals.findViewById<TextView>(R.id.crystalsTextView).text == "${mine.likePoints}" }
    }

    /** Signs [referral] in through Launch, naming [inviterId] as the inviter. */
    private fun signInInvitedBy(referral: SiteState.User, inviterId: Int) {
        // Skips the intro, as signIn does.
        FlagsPreferences[FlagsPreferences.IS_SHOW_APPLICATION_INTO_SCREEN] = false
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        launch.onAuthenticatedWithWebView()
        idleUntil { launch.supportFragmentManager.findFragmentByTag(InviterFragment::class.java.name) != null }
        (launch.supportFragmentManager.findFragmentByTag(InviterFragment::class.java.name) as InviterFragment)
                .presenter.specifyInviter(inviterId.toLong())
        // Polls backend state until the referral exists with at least 70 points; a user not yet
        // created counts as 0.
        idleUntil { (backend.userBySiteId(referral.id)?.likePoints ?: 0) >= 70 }
    }

    /**
     * RecyclerView only keeps views for rows on screen, so each position is scrolled to and the
     * attached children are searched by text; the test fails if no row shows name.
     */
    private fun referralItem(recycler: RecyclerView, name: String): View {
        for (position in 0 until recycler.adapter!!.itemCount) {
            recycler.scrollToPosition(position)
            settle()
            (0 until recycler.childCount).map { recycler.getChildAt(it) }.firstOrNull { item -> texts(item).any { it.contains(name) } }?.let { return it }
        }
        error("no item of $name")
    }

    /** My code copies and shares; the list shows invited users, stats and pages; a reward is claimed; a referral opens its rewards. */
    @Test
    fun referralsListRewardsAndInvite() {
        val me = otherSiteUser()
        repeat(2) { StandIns.site.state.addPost(me, false, 1) }
        val inviter = backend.addUser(me.id, me.userName)
        val friend = StandIns.siteUser()
        signInInvitedBy(friend, inviter.id)
        val friendId = backend.userBySiteId(friend.id).id
        backend.addEarnedCrystals(friendId, 10)
        // Ten more users name the inviter through the backend's specify-inviter answer; together
        // with the friend that gives the 11 invited users checked below.
        for (i in 1..10) {
            val extra = backend.addUser(-System.nanoTime(), "extra$i")
            backend.answer("referral/specify/inviter", JSONObject().appendField("inviter", JSONObject().appendField("id", inviter.id)), extra, "1")
        }
        // The friend logs out as Settings does: otherwise Launch takes the friend's session for mine
        NavigationRouter.resetSessionData()
        // Puts the inviter's site session in the WebView store, so the next sign-in is as the
        // inviter.
        utils.cookie.WebkitCookieManagerProxy.getInstance().webkit.setCookie(StandIns.siteUrl,
                SiteStandIn.SESSION_COOKIE + "=" + StandIns.site.state.login(me.userName, me.password))
        val crystals = openCrystals(me, 2)
        idleUntil { crystals.supportFragmentManager.findFragmentByTag(ReferralsMainFragment::class.java.name) != null }
        settle()
        assertTrue(crystals.findViewById<TextView>(R.id.invitedUsersTextView).text == "11")
        // The invite code shown, copied and shared is the inviter's backend id.
        assertEquals("${inviter.id}", crystals.findViewById<TextView>(R.id.inviteCodeTextView).text.toString())

        crystals.findViewById<View>(R.id.copyCodeImageButton).performClick()
        val clipboard = crystals.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("${inviter.id}", clipboard.primaryClip!!.getItemAt(0).text.toString())
        // Registers an app for plain-text send intents so the share button has a target to offer
        // in its chooser.
        shadowOf(crystals.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_SEND).setType("text/plain"),
                ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "other.app"; name = "Share" } })
        crystals.findViewById<View>(R.id.shareImageButton).performClick()
        val chooser = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // The chooser wraps the real share intent in EXTRA_INTENT.
        val invite = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(invite.getStringExtra(Intent.EXTRA_TEXT)!!.contains("code ${inviter.id}"))

        val recycler = crystals.findViewById<RecyclerView>(R.id.recyclerView)
        val countBefore = recycler.adapter!!.itemCount
        // Scrolling far past the end asks for the next page; the item count grows when that page
        // arrives.
        recycler.scrollBy(0, 100000)
        waitFor { recycler.adapter!!.itemCount > countBefore }

        val before = inviter.likePoints
        // Claiming the friend's reward adds 5 to the inviter's backend points and shows a message.
        referralItem(recycler, friend.userName).findViewById<View>(R.id.actionButton).performClick()
        idleUntil { inviter.likePoints == before + 5 }
        shows(crystals, "You got 5")

        // A long click on the friend's card opens that referral's rewards screen.
        referralItem(recycler, friend.userName).findViewById<View>(R.id.cardView).performLongClick()
        val rewards = nextActivity<ReferralRewardsActivity>()
        // The rewards screen shows the 5 just claimed as gotten, next to 70 as future crystals.
        waitFor { rewards.findViewById<TextView>(R.id.gottenCrystalsTextView)?.text == "5" }
        assertEquals("70", rewards.findViewById<TextView>(R.id.futureCrystalsTextView).text.toString())
    }
}
