package com.prinevo.sociali.activities.crystals

import android.app.NotificationManager
import android.content.Context
import android.view.View
import android.widget.TextView
import com.prinevo.sociali.R
import com.prinevo.sociali.StandIns
import com.prinevo.sociali.activities.main.MainActivity
import com.prinevo.sociali.activities.settings.SettingsManager
import com.prinevo.sociali.nextActivity
import com.prinevo.sociali.tapShowcase
import com.prinevo.sociali.waitFor
import com.prinevo.sociali.services.gainCrystals.GainCrystalsNotificationManager
import com.prinevo.sociali.services.gainCrystals.GainCrystalsServiceHelper
import com.prinevo.sociali.services.gainCrystals.GainedCrystalsCounter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GainCrystalsTest {
    private val backend get() = StandIns.backend.state

    /** A first visit's showcase over the big button; the button earns by liking others' posts, run after run, until stopped; the notification opens Crystals; Main starts it when the setting says so. */
    @Test
    fun bigButtonEarnsUntilStopped() {
        backend.setEarnDelaySeconds(1)
        val other = orderer()
        val me = StandIns.siteUser()
        val (crystals, fragment) = openCrystals(me)
        val mine = backend.userBySiteId(me.id)
        val before = mine.likePoints
        val button = fragment.view!!.findViewById<View>(R.id.buttonCrystalView)
        // A first visit: the showcase over the big button, gone on a tap
        tapShowcase(crystals, button)

        button.performClick()
        val service = GainCrystalsServiceHelper.service!!
        assertTrue(service.isStarted())
        // The first run likes one post, the run after the restart the other: the balance shows both
        waitFor { crystals.findViewById<TextView>(R.id.crystalsTextView).text == "${before + 2}" }
        assertEquals(before + 2, mine.likePoints)
        assertTrue(other.posts.all { it.likes.contains(me.id) })
        // The count gained since this start (the counter is reset on start by default)
        assertEquals(2, GainedCrystalsCounter.value)
        assertTrue(fragment.view!!.findViewById<TextView>(R.id.earnedTextView).text.endsWith(" 2"))

        val notifications = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        val notification = notifications.getNotification(GainCrystalsNotificationManager.NOTIFICATION_ID)
        button.performClick()
        assertFalse(service.isStarted())
        assertEquals(0, notifications.size())
        notification.contentIntent.send()
        assertTrue(nextActivity<CrystalsActivity>().findViewById<View>(R.id.tabLayout).isShown)

        // With the setting to start earning on its own, Main starts it as it opens
        SettingsManager.preferences.edit().putBoolean("auto_start_earning_points_check_box", true).apply()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertTrue(service.isStarted())
    }
}
