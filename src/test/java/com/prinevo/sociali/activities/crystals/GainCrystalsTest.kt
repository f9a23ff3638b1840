package com.prinevo.sociali.activities.crystals

import android.app.AlarmManager
import android.content.Context
import android.support.v7.app.AlertDialog
import android.widget.CheckBox
import android.view.View
import com.prinevo.sociali.R
import com.prinevo.sociali.StandIns
import com.prinevo.sociali.activities.crystals.fragments.gainCrystalsButton.GainCrystalsButtonFragment
import com.prinevo.sociali.idleUntil
import com.prinevo.sociali.nextActivity
import com.prinevo.sociali.services.gainCrystals.GainCrystalsReceiver
import com.prinevo.sociali.services.gainCrystals.GainCrystalsServiceHelper
import com.prinevo.sociali.services.gainCrystals.GainedCrystalsCounter
import com.prinevo.sociali.signIn
import com.prinevo.sociali.utils.FlagsPreferences
import com.prinevo.sociali.utils.OptionalExecutor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import android.os.Looper
import java.time.Duration
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import stubs.site.SiteState

@RunWith(RobolectricTestRunner::class)
class GainCrystalsTest {
    private val backend get() = StandIns.backend.state

    /** Another user of the site (not signed in here) and the backend, with like orders for both posts. */
    private fun orderer(inTop: Boolean = false): SiteState.User {
        val name = "other" + System.nanoTime()
        val user = StandIns.site.state.addUser(name, name, "User $name", false)
        repeat(2) { StandIns.site.state.addPost(user, false, 1) }
        val id = backend.addUser(user.id, user.userName).id
        user.posts.forEach { backend.addOrder(id, it.code, user.userName, 5) }
        if (inTop) backend.putInTop(id, 3600, "standard")
        return user
    }

    /** Signs [me] in and opens Crystals by Main's FAB: the big button's tab is shown. */
    private fun openCrystals(me: SiteState.User): Pair<CrystalsActivity, GainCrystalsButtonFragment> {
        val main = signIn(me)
        // The big button's showcase counts as seen: TapTargetView 1.13 wants androidx, which the app has not.
        OptionalExecutor.byCount("sc_gaining_crystals_button_v10", 1) {}
        main.findViewById<View>(R.id.floatingActionButton).performClick()
        val crystals = nextActivity<CrystalsActivity>()
        idleUntil { GainCrystalsServiceHelper.service != null }
        // Frames come only as the clock goes on (framesUntil): idling runs no endless frames of the button's beating.
        ShadowChoreographer.setPaused(true)
        return crystals to crystals.supportFragmentManager
                .findFragmentByTag(GainCrystalsButtonFragment::class.java.name) as GainCrystalsButtonFragment
    }

    /** Like idleUntil, with the clock going on frame by frame (layout passes lift their barriers). */
    private fun framesUntil(done: () -> Boolean) = idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); done() }

    /** A test that fails half-way leaves no gaining behind for the next one. */
    @After
    fun stopGaining() {
        GainCrystalsServiceHelper.service?.stop()
    }

    /** J13: the big button earns by liking others' posts until stopped; the notification opens Crystals. */
    @Test
    fun bigButtonEarnsUntilStopped() {
        backend.setEarnDelaySeconds(1)
        val other = orderer()
        val me = StandIns.siteUser()
        val (crystals, fragment) = openCrystals(me)
        val before = backend.userBySiteId(me.id).likePoints
        val gainedBefore = GainedCrystalsCounter.value
        val button = fragment.view!!.findViewById<View>(R.id.buttonCrystalView)

        button.performClick()
        framesUntil { other.posts.all { it.likes.contains(me.id) } }
        val service = GainCrystalsServiceHelper.service!!
        assertTrue(service.isStarted())
        val mine = backend.userBySiteId(me.id)
        assertTrue(mine.likePoints >= before + 2)
        framesUntil { crystals.findViewById<android.widget.TextView>(R.id.crystalsTextView).text == "${mine.likePoints}" }
        assertTrue(GainedCrystalsCounter.value >= gainedBefore + 2)

        val notification = shadowOf(service).lastForegroundNotification
        button.performClick()
        assertFalse(service.isStarted())
        assertTrue(shadowOf(service).isForegroundStopped)

        notification.contentIntent.send()
        assertTrue(nextActivity<CrystalsActivity>().findViewById<View>(R.id.tabLayout).isShown)
    }

    /** The settings dialog switches auto-follow (the top user is followed too) and alarm mode (runs come by the receiver). */
    @Test
    fun settingsSwitchAutoFollowAndAlarmMode() {
        backend.setEarnDelaySeconds(1)
        FlagsPreferences[FlagsPreferences.IS_FOLLOW_TOP_USERS_AUTOMATICALLY] = false
        FlagsPreferences[FlagsPreferences.IS_ALARM_MODE_GAINING_CRYSTALS] = false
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
        fragment.view!!.findViewById<View>(R.id.buttonCrystalView).performClick()
        framesUntil { backend.userBySiteId(me.id).likePoints > before }
        assertTrue(top.posts[0].likes.contains(me.id))
        assertTrue(me.following.contains(top.id))

        val alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        framesUntil { alarms.peekNextScheduledAlarm() != null }
        val alarm = alarms.peekNextScheduledAlarm()!!
        assertEquals(GainCrystalsReceiver::class.java.name, shadowOf(alarm.operation).savedIntent.component!!.className)
        val afterFirst = backend.userBySiteId(me.id).likePoints
        alarms.fireAlarm(alarm)
        framesUntil { backend.userBySiteId(me.id).likePoints > afterFirst }
        assertTrue(top.posts[1].likes.contains(me.id))
    }
}
