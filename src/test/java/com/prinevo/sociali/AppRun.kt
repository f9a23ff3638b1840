package com.prinevo.sociali

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import com.prinevo.sociali.activities.launch.LaunchActivity
import com.prinevo.sociali.activities.launch.fragments.inviter.InviterFragment
import com.prinevo.sociali.activities.main.MainActivity
import com.prinevo.sociali.mvp.CustomMvpStoreManager
import com.prinevo.sociali.utils.FlagsPreferences
import android.os.Looper
import android.webkit.CookieSyncManager
import android.view.MotionEvent
import com.getkeepsafe.taptargetview.TapTargetView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStandIn
import utils.cookie.WebkitCookieManagerProxy
import stubs.site.SiteStandIn
import stubs.site.SiteState
import java.net.URI
import java.time.Duration

/**
 * The stand-ins of stubs/ on loopback, started once per test JVM: the backend where BuildConfig points, the site
 * at the system property site.url (which the backend's login links and the engine script read too).
 */
object StandIns {
    val siteUrl: String = System.getProperty("site.url", "http://127.0.0.1:" + SiteStandIn.DEFAULT_PORT)
    val site: SiteStandIn by lazy { SiteStandIn(URI(siteUrl).port, SiteState()).also { it.start() } }
    val backend: BackendStandIn by lazy { site; BackendStandIn.start(URI(BuildConfig.BACKEND_SERVER_TYPE.link).port) }
    private var users = 0

    /** A new user of the site, signed in there as the user would in the login WebView: its session cookie is in the WebView's store. */
    fun siteUser(isPrivate: Boolean = false): SiteState.User {
        backend
        val name = "user" + System.nanoTime() + "_" + users++
        val user = site.state.addUser(name, name, "User $name", isPrivate)
        site.state.addPost(user, false, 1)
        site.state.addPost(user, false, 2)
        // The app's cookie proxy keeps the process's first WebView cookie store (Robolectric makes a new one per test)
        CookieSyncManager.createInstance(RuntimeEnvironment.getApplication())
        WebkitCookieManagerProxy.getInstance().webkit.setCookie(siteUrl, SiteStandIn.SESSION_COOKIE + "=" + site.state.login(name, name))
        return user
    }
}

/**
 * Signs a new site user in through the app, from Launch past the intro: the WebView step is the user's
 * (see [StandIns.siteUser]), then Done runs the app's authentication; an offered inviter is skipped.
 * Returns the main screen.
 */
fun signIn(user: SiteState.User = StandIns.siteUser()): MainActivity {
    // The screens' global presenters live with the process (here: all tests); a new user starts without them
    CustomMvpStoreManager.getInstance().removeAllGlobal()
    shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
    FlagsPreferences[FlagsPreferences.IS_SHOW_APPLICATION_INTO_SCREEN] = false
    val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
    launch.onAuthenticatedWithWebView()
    idleUntil { launch.isFinishing || launch.supportFragmentManager.findFragmentByTag(InviterFragment::class.java.name) != null }
    if (!launch.isFinishing) launch.onInviterSkipped()
    return nextActivity()
}

/** Runs the main looper until [done] holds; background work (network calls to the stand-ins) goes on meanwhile. */
fun idleUntil(timeoutMs: Long = 30000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
    }
}

/** Runs the main looper with its clock moving (layout frames, delayed posts) until [done] holds; a timeout tells what [screen] shows. */
fun waitFor(screen: Activity? = null, timeoutMs: Long = 30000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        if (done()) return
        check(System.currentTimeMillis() < end) { "timed out, shown: " + screen?.let { texts(it) } }
        Thread.sleep(20)
    }
}

/** Creates, starts and resumes the activity that the app started last, as Android would. */
@Suppress("UNCHECKED_CAST")
fun <T : Activity> nextActivity(): T {
    val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: error("no activity started")
    return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()
}

/** The texts of the shown TextViews (buttons included) under [view], in layout order. */
fun texts(view: View): List<String> = when {
    view.visibility != View.VISIBLE -> emptyList()
    view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

fun texts(activity: Activity) = texts(activity.window.decorView)

fun Activity.shows(text: String) = texts(this).any { it.contains(text) }

/** The shown views under [view], itself first. */
fun shownViews(view: View): List<View> = if (view.visibility != View.VISIBLE) emptyList()
else listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { shownViews(view.getChildAt(it)) } else emptyList()

/** Waits for the showcase that [screen] shows, taps the middle of [target] through it once it has opened (a second on), and waits until it is gone. */
fun tapShowcase(screen: Activity, target: View) {
    waitFor(screen) { shownViews(screen.window.decorView).any { it is TapTargetView } }
    val over = shownViews(screen.window.decorView).filterIsInstance<TapTargetView>().single()
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    val (at, from) = IntArray(2).also { target.getLocationInWindow(it) } to IntArray(2).also { over.getLocationInWindow(it) }
    for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
        over.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] - from[0] + target.width / 2f, at[1] - from[1] + target.height / 2f, 0))
    }
    waitFor(screen) { over.parent == null }
}

/** Installs a mail app that takes mailto: links, as a user's phone has one. */
fun installMailApp() {
    val mail = ComponentName("mail.app", "mail.app.Compose")
    shadowOf(RuntimeEnvironment.getApplication().packageManager).apply {
        addActivityIfNotPresent(mail)
        addIntentFilterForActivity(mail, IntentFilter(Intent.ACTION_SENDTO).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("mailto") })
    }
}
