/*
 * Checks that the Crystals settings dialog turns on automatic following of top users and
 * alarm-driven gaining, and that both take effect. Both flags are cleared first, so each checkbox
 * click turns one on before OK saves them. A tap on the big button then runs once: it likes the
 * top user's first post and follows that user. In alarm mode the next run is scheduled through
 * AlarmManager for GainCrystalsReceiver, and firing that alarm by hand makes the run that likes
 * the second post.
 */
package com.prinevo.sociali.activities.crystals

import android.app.AlarmManager
import android.os.SystemClock
import android.content.Context
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.CheckBox
import com.prinevo.sociali.R
import com.prinevo.sociali.StandIns
import com.prinevo.sociali.waitFor
import com.prinevo.sociali.services.gainCrystals.GainCrystalsReceiver
import com.prinevo.sociali.utils.FlagsPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class GainCrystalsSettingsTest {
    /**
     * A getter, so each use reads the current backend state of StandIns rather than one taken when
     * the test object was built.
     */
    private val backend get() = StandIns.backend.state

    /** The settings dialog switches auto-follow (the top user is followed too) and alarm mode (runs come by the receiver). */
    @Test
    fun settingsSwitchAutoFollowAndAlarmMode() {
        backend.setEarnDelaySeconds(1)
        FlagsPreferences[FlagsPreferences.IS_FOLLOW_TOP_USERS_AUTOMATICALLY] = false
        FlagsPreferences[FlagsPreferences.IS_ALARM_MODE_GAINING_CRYSTALS] = false
        // Two posts, each with an order of one like, and a place in the top, so that the
        // auto-follow setting has a user to follow.
        val top = orderer(inTop = true)
        val me = StandIns.siteUser()
        val (_, fragment) = openCrystals(me)

        fragment.view!!.findViewById<View>(R.id.settingsTextView).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<CheckBox>(R.id.checkBox1)!!.performClick()
        dialog.findViewById<CheckBox>(R.id.checkBox2)!!.performClick()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(FlagsPreferences[FlagsPreferences.IS_FOLLOW_TOP_USERS_AUTOMATICALLY])
        assertTrue(FlagsPreferences[FlagsPreferences.IS_ALARM_MODE_GAINING_CRYSTALS])

        val before = backend.userBySiteId(me.id).likePoints
        // Moves Robolectric's clock ten minutes ahead before the button starts the first run.
        SystemClock.setCurrentTimeMillis(SystemClock.elapsedRealtime() + 600_000)
        fragment.view!!.findViewById<View>(R.id.buttonCrystalView).performClick()
        // waitFor polls until the balance rises above its value from before the click.
        waitFor { backend.userBySiteId(me.id).likePoints > before }
        assertTrue(top.posts[0].likes.contains(me.id))
        assertTrue(me.following.contains(top.id))

        val alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        waitFor { alarms.peekNextScheduledAlarm() != null }
        val alarm = alarms.peekNextScheduledAlarm()!!
        assertTrue(alarm.triggerAtTime > SystemClock.elapsedRealtime())
        // The alarm's PendingIntent must target GainCrystalsReceiver, so firing it starts the
        // second run through the receiver rather than the button.
        assertEquals(GainCrystalsReceiver::class.java.name, shadowOf(alarm.operation).savedIntent.component!!.className)
        val afterFirst = backend.userBySiteId(me.id).likePoints
        alarms.fireAlarm(alarm)
        waitFor { backend.userBySiteId(me.id).likePoints > afterFirst }
        assertTrue(top.posts[1].likes.contains(me.id))
    }
}
