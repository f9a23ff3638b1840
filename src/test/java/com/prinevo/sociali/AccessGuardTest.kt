/*
 * Drives the app through Robolectric with the shared loopback servers from StandIns. Each test
 * signs a user in with signIn, ends the session in its own way, and checks that the app drops its
 * session data and starts LaunchActivity. The first test logs out from Settings and then opens
 * MainActivity directly. The second expires the user's backend sessions while the crystals service
 * runs, then triggers a backend call.
 */
package com.prinevo.sociali

import android.support.v7.preference.PreferenceFragmentCompat
import android.view.View
import com.prinevo.sociali.activities.launch.LaunchActivity
import com.prinevo.sociali.activities.launch.fragments.SignInFragment
import com.prinevo.sociali.activities.main.MainActivity
import com.prinevo.sociali.activities.settings.SettingsActivity
import com.prinevo.sociali.services.gainCrystals.GainCrystalsServiceHelper
import com.prinevo.sociali.utils.FlagsPreferences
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

/** The access guard and the authentication errors take the user back to Launch. */
@RunWith(RobolectricTestRunner::class)
class AccessGuardTest {
    /**
     * The class name of the next activity the app asked to start, or null if none; reading it
     * takes that start out of Robolectric's queue.
     */
    private fun startedClass() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.component?.className

    /** Logout from Settings returns to sign-in; Main opened afterwards, without session data, goes back to Launch. */
    @Test
    fun logoutThenGuardedScreenReturnsToLaunch() {
        val main = signIn()
        shadowOf(main).clickMenuItem(R.id.settings)
        val settings = nextActivity<SettingsActivity>()
        // single() fails the test unless exactly one preference fragment is attached.
        val prefs = settings.supportFragmentManager.fragments.filterIsInstance<PreferenceFragmentCompat>().single()
        prefs.findPreference("logout").performClick()
        assertTrue(settings.isFinishing)
        assertFalse(NavigationRouter.isImportantDataAvailable())
        assertFalse(FlagsPreferences[FlagsPreferences.IS_AUTHENTICATED_BEFORE])
        val launch = nextActivity<LaunchActivity>()
        assertTrue(launch.supportFragmentManager.findFragmentByTag(SignInFragment::class.java.name) != null)

        // A fresh MainActivity built without session data must finish at once and start Launch.
        val guarded = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(guarded.isFinishing)
        assertEquals(LaunchActivity::class.java.name, startedClass())
    }

    /** A 401 from the backend (the session expired) stops the crystals service and returns to Launch. */
    @Test
    fun expiredSessionStopsServiceAndReturnsToLaunch() {
        val user = StandIns.siteUser()
        val main = signIn(user)
        val service = GainCrystalsServiceHelper.service!!
        service.start()
        assertTrue(service.isStarted)
        // Sessions are expired by the backend's own user id, found from the site id, so the
        // backend refuses the profile button's next call.
        StandIns.backend.state.expireSessions(StandIns.backend.state.userBySiteId(user.id).id)
        main.findViewById<View>(R.id.updateProfileButton).performClick()
        // The refusal is handled off the main thread and then posted back, so the test polls the
        // looper until Main finishes.
        idleUntil { main.isFinishing }
        assertFalse(service.isStarted)
        assertFalse(NavigationRouter.isImportantDataAvailable())
        assertEquals(LaunchActivity::class.java.name, startedClass())
    }
}
