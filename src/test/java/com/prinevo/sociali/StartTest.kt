/*
 * Checks SplashActivity's timed hand-off. After 1.5 s of main-looper time it starts
 * LaunchActivity, which on a first run starts IntroActivity in turn. A splash paused and stopped
 * before then starts nothing.
 */
package com.prinevo.sociali

import android.os.Looper
import com.prinevo.sociali.activities.intro.IntroActivity
import com.prinevo.sociali.activities.launch.LaunchActivity
import com.prinevo.sociali.activities.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartTest {
    /** The launcher goes on to Launch, which opens the intro on a first run. */
    @Test
    fun splashGoesToLaunchThenIntro() {
        // Touching the lazy property starts the site and backend servers before the app contacts
        // them.
        StandIns.backend
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Advances the looper clock by 1500 ms so the splash's delayed step runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        assertTrue(splash.isFinishing)
        // nextActivity takes Launch's start off the queue and sets Launch up, so the next queued
        // start is the one Launch itself made.
        nextActivity<LaunchActivity>()
        assertEquals(IntroActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
    }

    /** A splash left before it ends opens nothing. */
    @Test
    fun splashLeftEarlyOpensNothing() {
        StandIns.backend
        Robolectric.buildActivity(SplashActivity::class.java).setup().pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        // Pausing and stopping before the delay elapses leaves the queue of started activities
        // empty.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }
}
