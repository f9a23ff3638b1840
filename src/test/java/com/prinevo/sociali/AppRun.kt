package com.prinevo.sociali

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStandIn
import stubs.site.SiteStandIn
import stubs.site.SiteState
import java.net.URI

/** The stand-ins of stubs/ on loopback, started once per test JVM: the backend where BuildConfig points, the site on its port. */
object StandIns {
    val site: SiteStandIn by lazy { SiteStandIn(SiteStandIn.DEFAULT_PORT, SiteState()).also { it.start() } }
    val backend: BackendStandIn by lazy { site; BackendStandIn.start(URI(BuildConfig.BACKEND_SERVER_TYPE.link).port) }
}

/** Runs the main looper until [done] holds; background work (network calls to the stand-ins) goes on meanwhile. */
fun idleUntil(timeoutMs: Long = 10000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        check(System.currentTimeMillis() < end) { "timed out" }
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
