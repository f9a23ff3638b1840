/*
 * Tests the purchases screen under Robolectric. openTab signs in a new site user, clicks Main's
 * purchases button, builds PurchasesActivity from the intent that click recorded, and waits until
 * the chosen tab's list has laid-out rows. Whether a product click is paid depends on
 * InAppBillingService's paid flag: unpaid ends in the store error message, and paid ends in a
 * bought message and a change on the backend. The boost test goes on through Main's profile update
 * to MemoryCache and AdMobAds. tearDown resets both flags and closes the activity, so each test
 * starts from the same state.
 */
package com.prinevo.sociali.activities.purchases

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import com.android.vending.billing.InAppBillingService
import com.google.android.gms.ads.InterstitialAd
import com.prinevo.sociali.R
import com.prinevo.sociali.StandIns
import com.prinevo.sociali.activities.main.MainActivity
import com.prinevo.sociali.activities.purchases.fragments.boosts.BoostProductsFragment
import com.prinevo.sociali.activities.purchases.fragments.likePoints.CrystalsProductsFragment
import com.prinevo.sociali.application.AdMobAds
import com.prinevo.sociali.idleUntil
import com.prinevo.sociali.signIn
import com.prinevo.sociali.storage.MemoryCache
import com.prinevo.sociali.texts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.site.SiteState

@RunWith(RobolectricTestRunner::class)
class PurchasesJobsTest {
    /**
     * Nullable so that tearDown can skip the activity when a test failed before openTab built it.
     */
    private var controller: ActivityController<PurchasesActivity>? = null
    /**
     * Both are set by openTab; reading either before openTab throws.
     */
    private lateinit var user: SiteState.User
    private lateinit var main: MainActivity

    @After
    fun tearDown() {
        // These flags are set through the classes themselves, not through one test's objects, so
        // they would carry into the next test if left on.
        InAppBillingService.setPaid(false)
        InterstitialAd.setServing(false)
        // finish() comes first, then pause, stop and destroy walk the lifecycle down as closing
        // the screen would.
        controller?.apply { get().finish(); pause().stop().destroy() }
    }

    /** Opens the purchases screen with Main's purchases button; returns the loaded list of the tab. */
    private fun openTab(fragmentClass: Class<out Fragment>): RecyclerView {
        user = StandIns.siteUser()
        main = signIn(user)
        main.findViewById<View>(R.id.purchasesImageButton).performClick()
        // The click only records the intent on the shadow application; Robolectric starts nothing,
        // so the test builds the activity from that intent with its extras.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        controller = Robolectric.buildActivity(PurchasesActivity::class.java, intent).setup()
        // first throws if no fragment of the class has been added to the activity.
        val tab = controller!!.get().supportFragmentManager.fragments.first { fragmentClass.isInstance(it) }
        val list = tab.view!!.findViewById<RecyclerView>(R.id.recyclerView)
        // Items in the adapter are not enough: getChildAt(0) in the tests needs rows that are laid
        // out.
        idleUntil { list.adapter!!.itemCount > 0 && list.childCount > 0 }
        return list
    }

    /**
     * Looked up anew on each call, so likePoints shows changes made after the test began.
     */
    private fun backendUser() = StandIns.backend.state.userBySiteId(user.id)

    /** Crystal packs listed from the backend and the store; unpaid buys nothing, paid is confirmed and shown. */
    @Test
    fun buysCrystalPack() {
        val list = openTab(CrystalsProductsFragment::class.java)
        val activity = controller!!.get()
        assertEquals(2, list.adapter!!.itemCount)
        assertTrue(texts(list).toString(), texts(list).containsAll(listOf("x100", "x500")))
        val before = backendUser().likePoints

        // Row 0 is the 100-point pack, as the message and balance checks below show.
        list.getChildAt(0).findViewById<View>(R.id.cardView).performClick()
        idleUntil { texts(activity).contains(activity.getString(R.string.playMarketErrorTryAgainPleaseMsg)) }
        // While unpaid, the click shows only the store error, and the balance must not move.
        assertEquals(before, backendUser().likePoints)

        InAppBillingService.setPaid(true)
        list.getChildAt(0).findViewById<View>(R.id.cardView).performClick()
        idleUntil { texts(activity).any { it.startsWith(activity.getString(R.string.youHaveBought)) } }
        assertTrue(texts(activity).contains(activity.getString(R.string.youHaveBought) + " 100 LP"))
        assertEquals(before + 100, backendUser().likePoints)
    }

    /** A paid boost is confirmed and shown; once Main has updated the profile, the boost without ads shows no interstitial. */
    @Test
    fun buysBoostWithoutAds() {
        val list = openTab(BoostProductsFragment::class.java)
        val activity = controller!!.get()
        assertTrue(texts(list).toString(), texts(list).contains("Boost for 7 days"))
        InAppBillingService.setPaid(true)
        list.getChildAt(0).findViewById<View>(R.id.cardView).performClick()
        idleUntil { texts(activity).contains(activity.getString(R.string.youHaveBought) + " Boost for 7 days") }
        main.findViewById<View>(R.id.updateProfileButton).performClick()
        // The boost reaches MemoryCache's access level only after Main refreshes the profile, so
        // the ad check waits for isShowAds to turn false.
        idleUntil { MemoryCache.userAccessLevelProperties?.accessLevelProperties?.isShowAds == false }

        InterstitialAd.setServing(true)
        val shown = InterstitialAd.getShown()
        // Ten calls with interstitials being served must leave the shown count unchanged.
        repeat(10) { AdMobAds.show() }
        assertEquals(shown, InterstitialAd.getShown())
    }
}
