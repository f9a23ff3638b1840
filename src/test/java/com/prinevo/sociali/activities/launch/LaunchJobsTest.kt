/*
 * Drives LaunchActivity under Robolectric, starting from its first start. It covers the intro with
 * its permission request and terms checkbox, the sign-in screen's hidden log gestures, the support
 * mail and refusal branches, and the inviter screen that follows a sign-in. Each test sets
 * FlagsPreferences and the StandIns backend state and acts on real views. It then runs the main
 * looper with idleFor or idleUntil before checking fragments, toasts, dialogs and started
 * activities. Started activities come from the application shadow's queue, so each read consumes
 * one entry.
 */
package com.prinevo.sociali.activities.launch

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.support.design.widget.TextInputLayout
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import android.widget.ViewAnimator
import com.github.paolorotolo.appintro.AppIntroBase
import com.prinevo.sociali.R
import com.prinevo.sociali.StandIns
import com.prinevo.sociali.activities.intro.IntroActivity
import com.prinevo.sociali.activities.launch.fragments.SignInFragment
import com.prinevo.sociali.activities.launch.fragments.inviter.InviterFragment
import com.prinevo.sociali.activities.main.MainActivity
import com.prinevo.sociali.idleUntil
import com.prinevo.sociali.installMailApp
import com.prinevo.sociali.nextActivity
import com.prinevo.sociali.texts
import com.prinevo.sociali.utils.FlagsPreferences
import com.torbelia.filelogger.FilesActivity
import com.torbelia.filelogger.LoggerManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.site.SiteState
import utils.cookie.WebkitCookieManagerProxy
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LaunchJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    /**
     * Pops the next queued start from the application shadow. Null means no activity was started
     * since the last read.
     */
    private fun startedClass() = shadowOf(app).nextStartedActivity?.component?.className

    /** Launch past the intro, on the sign-in screen. */
    private fun launch(): LaunchActivity {
        // Set before the activity is built, so LaunchActivity opens the sign-in screen and does
        // not start IntroActivity.
        FlagsPreferences[FlagsPreferences.IS_SHOW_APPLICATION_INTO_SCREEN] = false
        return Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
    }

    /**
     * A missing tag gives false rather than null. The fragment must also be attached, not just
     * found.
     */
    private fun LaunchActivity.shows(tag: Class<*>) = supportFragmentManager.findFragmentByTag(tag.name)?.isAdded == true

    /** The slides, the terms (refused, then accepted), Done -> Launch; the next start skips the intro. */
    @Test
    fun introAcceptsTermsAndIsSkippedNextTime() {
        // The bare reference only evaluates StandIns.backend before LaunchActivity is built. The
        // result is not kept.
        StandIns.backend
        Robolectric.buildActivity(LaunchActivity::class.java).setup()
        val intro = nextActivity<IntroActivity>()
        assertTrue(texts(intro).contains(app.getString(R.string.app_intro_slide_0_title)))
        val pager = (intro as AppIntroBase).getPager()
        // Pages forward until pager index 3. A slide that asks for a permission is detected
        // because lastRequestedPermission becomes a different object than it was before the click.
        // Only then is the grant answered.
        while (pager.currentItem < 3) {
            val before = shadowOf(intro).lastRequestedPermission
            intro.findViewById<View>(com.github.paolorotolo.appintro.R.id.next).performClick()
            val asked = shadowOf(intro).lastRequestedPermission
            if (asked != null && asked !== before) {
                // the system's permission dialog: the user allows
                shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                // No system dialog appears here, so the test grants the permission and calls the
                // activity's callback itself, with a single PERMISSION_GRANTED result.
                intro.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
            }
            // Lets the page change settle before the loop reads the pager index again.
            idleFor(500)
        }
        val done = intro.findViewById<View>(com.github.paolorotolo.appintro.R.id.done)
        done.performClick()
        // Done with the box unchecked may only toast, and the queue of started activities must
        // stay empty.
        assertEquals(app.getString(R.string.you_need_check_checkbox), ShadowToast.getTextOfLatestToast())
        assertNull(startedClass())

        intro.findViewById<View>(R.id.checkBox).performClick()
        // The checkbox writes its flag on the click itself, before Done is pressed again.
        assertTrue(FlagsPreferences[FlagsPreferences.IS_CONFIRMED_TERMS_OF_SERVICE])
        done.performClick()
        val launch = nextActivity<LaunchActivity>()
        assertNull(startedClass())
        assertTrue(launch.shows(SignInFragment::class.java))
    }

    /** Branches from the sign-in screen: log gestures, support e-mail, no site session, old app version. */
    @Test
    fun signInBranches() {
        StandIns.backend
        val launch = launch()
        // hidden gestures: logo, title, sign-in button enable logs; the button's next long-click opens them
        launch.findViewById<View>(R.id.logoImageView).performLongClick()
        launch.findViewById<View>(R.id.logo1TextView).performLongClick()
        launch.findViewById<View>(R.id.signInButton).performLongClick()
        assertTrue(LoggerManager.isEnabled())
        // With logging on, the same long-click opens FilesActivity. Logging is switched off
        // straight away, so the rest of the test runs with it off.
        launch.findViewById<View>(R.id.signInButton).performLongClick()
        LoggerManager.setEnabled(false)
        assertEquals(FilesActivity::class.java.name, startedClass())

        installMailApp()
        launch.findViewById<View>(R.id.contactUsTextView).performClick()
        // The support link is started as a chooser, so the mail intent's data is read from its
        // EXTRA_INTENT.
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("mailto:support@feedback.example", (chooser.getParcelableExtra(Intent.EXTRA_INTENT) as Intent).dataString)

        // no site session in the WebView's cookie store
        WebkitCookieManagerProxy.getInstance().webkit.removeAllCookies(null)
        launch.onAuthenticatedWithWebView()
        idleUntil { launch.shows(SignInFragment::class.java) && texts(launch).any { it.startsWith("You are not signed in") } }
        assertFalse(FlagsPreferences[FlagsPreferences.IS_AUTHENTICATED_BEFORE])

        // an app older than the backend accepts
        StandIns.siteUser()
        // With a minimum build of 1000 the app must show the old-app dialog and stay on sign-in.
        // The finally block puts the minimum back to 0 even when an assertion fails.
        StandIns.backend.state.setMinAppBuild(1000)
        try {
            launch.onAuthenticatedWithWebView()
            idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
            assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).contains(app.getString(R.string.dg_msg_old_app_title)))
            assertTrue(launch.shows(SignInFragment::class.java))
        } finally {
            StandIns.backend.state.setMinAppBuild(0)
        }
    }

    /**
     * Signs in through onAuthenticatedWithWebView and waits for the inviter fragment. The extra
     * 300 ms of looper time lets its views settle before the activity and the fragment's root view
     * are returned.
     */
    private fun inviterScreen(user: SiteState.User): Pair<LaunchActivity, View> {
        val launch = launch()
        launch.onAuthenticatedWithWebView()
        idleUntil { launch.shows(InviterFragment::class.java) }
        idleFor(300)
        return launch to launch.supportFragmentManager.findFragmentByTag(InviterFragment::class.java.name)!!.view!!
    }

    /** An unknown inviter id shows its error; an inviter's id gives crystals and energy; Next -> Main. */
    @Test
    fun inviterGivesCrystalsAndEnergy() {
        val user = StandIns.siteUser()
        // nanoTime gives a fresh id and name, so this inviter cannot clash with other users in the
        // same backend state.
        val inviter = StandIns.backend.state.addUser(System.nanoTime(), "inviter" + System.nanoTime())
        val (_, view) = inviterScreen(user)
        view.findViewById<View>(R.id.positiveButton).performClick()
        idleFor(700)
        val input = view.findViewById<EditText>(R.id.inviterEditText)
        // No user has this id, so the error must appear on the TextInputLayout, not as a result
        // screen.
        input.setText("99999999")
        view.findViewById<View>(R.id.confirmButton).performClick()
        val layout = view.findViewById<TextInputLayout>(R.id.textInputLayout)
        idleUntil { layout.error != null }
        assertEquals(app.getString(R.string.msg_specify_inviter_no_such_user), layout.error.toString())

        val me = StandIns.backend.state.userBySiteId(user.id)
        // The balance is read before the valid id is confirmed. The later check then sees exactly
        // the reward: the "+20" shown must raise likePoints from points to points + 20.
        val points = me.likePoints
        input.setText(inviter.id.toString())
        view.findViewById<View>(R.id.confirmButton).performClick()
        val animator = view.findViewById<ViewAnimator>(R.id.viewAnimator)
        idleUntil { animator.currentView.id == R.id.resultLayout }
        assertEquals(listOf("+20", "+2"), listOf(R.id.crystalsTextView, R.id.energyTextView).map { view.findViewById<TextView>(it).text.toString() })
        assertEquals(points + 20, me.likePoints)
        view.findViewById<View>(R.id.nextButton).performClick()
        assertEquals(MainActivity::class.java.name, startedClass())
    }

    /** "No inviter" goes on to Main. */
    @Test
    fun inviterSkipped() {
        val (_, view) = inviterScreen(StandIns.siteUser())
        // The test checks without idling the looper, so MainActivity must be started during the
        // click itself.
        view.findViewById<View>(R.id.negativeButton).performClick()
        assertEquals(MainActivity::class.java.name, startedClass())
    }
}
