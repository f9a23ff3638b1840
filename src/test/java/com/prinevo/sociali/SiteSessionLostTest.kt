package com.prinevo.sociali

import com.prinevo.sociali.activities.crystals.orderer
import com.prinevo.sociali.activities.launch.LaunchActivity
import com.prinevo.sociali.services.gainCrystals.GainCrystalsServiceHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.site.SiteStandIn
import utils.cookie.WebkitCookieManagerProxy

/**
 * The site's session lost while gaining. A class (so a JVM) of its own: beside other tests in one
 * JVM, Robolectric answered the service's rebinding with no binder, and the app rebinds on that without end.
 */
@RunWith(RobolectricTestRunner::class)
class SiteSessionLostTest {
    /** The like is refused as not signed in: gaining stops and the app returns to Launch. */
    @Test
    fun lostSiteSessionWhileGainingStopsItAndReturnsToLaunch() {
        val main = signIn(StandIns.siteUser())
        orderer()
        val cookie = WebkitCookieManagerProxy.getInstance().webkit.getCookie(StandIns.siteUrl)
        StandIns.site.state.logout(cookie.substringAfter(SiteStandIn.SESSION_COOKIE + "=").substringBefore(";"))
        val service = GainCrystalsServiceHelper.service!!
        service.start()
        idleUntil { main.isFinishing }
        assertFalse(service.isStarted)
        assertEquals(LaunchActivity::class.java.name,
                shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.component?.className)
    }
}
