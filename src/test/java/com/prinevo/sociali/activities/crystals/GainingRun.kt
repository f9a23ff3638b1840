package com.prinevo.sociali.activities.crystals

import android.view.View
import com.prinevo.sociali.R
import com.prinevo.sociali.StandIns
import com.prinevo.sociali.activities.crystals.fragments.gainCrystalsButton.GainCrystalsButtonFragment
import com.prinevo.sociali.idleUntil
import com.prinevo.sociali.nextActivity
import com.prinevo.sociali.services.gainCrystals.GainCrystalsServiceHelper
import com.prinevo.sociali.signIn
import org.robolectric.shadows.ShadowChoreographer
import stubs.site.SiteState

/* What the tests of automatic gaining share; each of them runs in a JVM of its own, as the service's singletons hold the first App. */

/** Another user of the site (not signed in here) and the backend, with an order of one like for each of two posts. */
fun orderer(inTop: Boolean = false): SiteState.User {
    val name = "other" + System.nanoTime()
    val user = StandIns.site.state.addUser(name, name, "User $name", false)
    repeat(2) { StandIns.site.state.addPost(user, false, 1) }
    val id = StandIns.backend.state.addUser(user.id, user.userName).id
    user.posts.forEach { StandIns.backend.state.addOrder(id, it.code, user.userName, 1) }
    if (inTop) StandIns.backend.state.putInTop(id, 3600, "standard")
    return user
}

/** Signs [me] in and opens Crystals by Main's FAB: the big button's tab is shown. */
fun openCrystals(me: SiteState.User): Pair<CrystalsActivity, GainCrystalsButtonFragment> {
    val main = signIn(me)
    main.findViewById<View>(R.id.floatingActionButton).performClick()
    val crystals = nextActivity<CrystalsActivity>()
    idleUntil { GainCrystalsServiceHelper.service != null }
    // Frames come only as the clock goes on (waitFor): idling runs no endless frames of the button's beating.
    ShadowChoreographer.setPaused(true)
    return crystals to crystals.supportFragmentManager
            .findFragmentByTag(GainCrystalsButtonFragment::class.java.name) as GainCrystalsButtonFragment
}
