/*
 * Shows the user's crystal count and three tabs that swap fragments: the big button, extra
 * crystals and referrals. The count comes from MemoryCache.userPoints on create and on resume, and
 * from sticky UserPointsChangingEvent events taken on the main thread while the activity is
 * registered between onStart and onStop. Each tab selection goes to a present method that calls
 * the base presentFragment with a fragment class and its class name. The referrals tab picks the
 * intro or main fragment from MemoryCache.inviterStats, and the two referrals fragments switch
 * between each other through the implemented callbacks.
 */
package com.prinevo.sociali.activities.crystals

import android.os.Bundle
import android.support.design.widget.CoordinatorLayout
import android.support.design.widget.TabLayout
import android.support.v4.app.FragmentTransaction
import android.support.v7.widget.Toolbar
import android.widget.TextView
import com.dorteza.android.helpers.TypefaceHelper
import com.dorteza.android.helpers.VectorDrawableCompatHelper
import com.prinevo.sociali.DataObserver
import com.prinevo.sociali.R
import com.prinevo.sociali.activities.crystals.fragments.gainCrystalsButton.GainCrystalsButtonFragment
import com.prinevo.sociali.activities.crystals.fragments.moreCrystals.ExtraCrystalsFragment
import com.prinevo.sociali.activities.crystals.fragments.referrals.ReferralsIntroFragment
import com.prinevo.sociali.activities.crystals.fragments.referrals.ReferralsMainFragment
import com.prinevo.sociali.base.TypefacePaths
import com.prinevo.sociali.base.activities.BaseActivity
import com.prinevo.sociali.eventBusWrapper.EventBusWrapper
import com.prinevo.sociali.storage.MemoryCache
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CrystalsActivity : BaseActivity(),
        ReferralsIntroFragment.Callback,
        ReferralsMainFragment.Callback {

  private val coordinatorLayout: CoordinatorLayout by findLazy<CoordinatorLayout>(R.id.coordinatorLayout)
  private val toolbar: Toolbar by findLazy<Toolbar>(R.id.toolbar)
  private val crystalsTextView: TextView by findLazy<TextView>(R.id.crystalsTextView)
  private val tabLayout: TabLayout by findLazy<TabLayout>(R.id.tabLayout)
  /**
   * The tabs are built lazily from tabLayout and kept as fields so that onTabSelected can match
   * the selected tab against them.
   */
  private val buttonTab: TabLayout.Tab by lazy { tabLayout.newTab().setText(R.string.big_button) }
  private val extraCrystalsTab: TabLayout.Tab by lazy { tabLayout.newTab().setText(R.string.more_crystals) }
  private val referralsSystemTab: TabLayout.Tab by lazy { tabLayout.newTab().setText(R.string.sc_referrals_tab_title) }


  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_gain_crystals)
    setCoordinatorLayout(coordinatorLayout)

    setupActionBar()

    setupCrystalsIcon()

    setupTabs()

    // The count is set only when points are already cached; if they are null, the text view is
    // left unchanged.
    MemoryCache.userPoints?.let {
      updateCrystalsCount(it.likePoints)
    }

  }

  override fun useDefaultOptionsMenu() = true

  private fun setupActionBar() {
    setSupportActionBar(toolbar)
    setTitle(R.string.gainingCrystals)
    toolbar.setNavigationIcon(R.drawable.ic_keyboard_backspace_white_24dp)
    toolbar.setNavigationOnClickListener { onBackPressed() }
    supportActionBar?.let {
      it.setDisplayShowHomeEnabled(true)
      it.setDefaultDisplayHomeAsUpEnabled(true)
    }

    TypefaceHelper.applyTypeface(
            TypefacePaths.ROBOTO_REGULAR,
            this.toolbar
    )
  }

  private fun setupTabs() {
    // The first tab is selected before the listener is added, so no callback fires for it, which
    // is why presentButtonFragment is called explicitly at the end.
    tabLayout.addTab(buttonTab, true)
    tabLayout.addTab(extraCrystalsTab)
    tabLayout.addTab(referralsSystemTab)
    tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
      override fun onTabReselected(tab: TabLayout.Tab) {
      }

      override fun onTabUnselected(tab: TabLayout.Tab) {
      }

      override fun onTabSelected(tab: TabLayout.Tab) {
        when (tab) {
          buttonTab -> presentButtonFragment()
          extraCrystalsTab -> presentExtraCrystalsFragment()
          referralsSystemTab -> presentReferralsSystemFragment()
          else -> throw UnsupportedOperationException()
        }
      }
    })
    TypefaceHelper.applyTypeface(
            TypefacePaths.ROBOTO_REGULAR,
            this.tabLayout
    )


    presentButtonFragment()
  }


  // Users without referrals see the intro screen, the others the referrals overview.
  private fun presentReferralsSystemFragment() {
    // A null inviterStats also falls back to the intro. The main fragment is shown here without
    // animation but with preloading requested.
    MemoryCache.inviterStats?.let {
      if (it.totalReferrals == 0) {
        presentReferralsIntroFragment()
      } else {
        presentReferralsMainFragment(false, true)
      }
    } ?: run {
      presentReferralsIntroFragment()
    }
  }

  /**
   * animate defaults to false, so tab switches replace the fragment without a transition; only
   * onHasNotInvitedUsers passes true to apply the open transition to the transaction.
   */
  private fun presentReferralsIntroFragment(animate: Boolean = false) {
    presentFragment(ReferralsIntroFragment::class.java,
            ReferralsIntroFragment::class.java.name,
            { if (animate) it.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN) })
  }

  private fun presentButtonFragment() {
    presentFragment(GainCrystalsButtonFragment::class.java, GainCrystalsButtonFragment::class.java.name)
  }

  private fun presentExtraCrystalsFragment() {
    presentFragment(ExtraCrystalsFragment::class.java, ExtraCrystalsFragment::class.java.name)
  }

  /**
   * showPreloading reaches the fragment as a boolean argument. It is true when the user comes from
   * the tab and false when the user comes from onHasInvitedUsers.
   */
  private fun presentReferralsMainFragment(animate: Boolean, showPreloading: Boolean) {
    presentFragment(ReferralsMainFragment::class.java,
            ReferralsMainFragment::class.java.name,
            Bundle().apply {
              putBoolean(ReferralsMainFragment.ARGUMENT_BOOL_IS_SHOULD_SHOW_PRELOADING, showPreloading)
            },
            { if (animate) it.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN) })
  }

  private fun setupCrystalsIcon() {
    val crystal = VectorDrawableCompatHelper.get(
            R.drawable.ic_crystal_white_24dp,
            theme,
            true
    )
    // The crystal drawable goes in the right-hand slot, beside the count text, at its intrinsic
    // size.
    crystalsTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, crystal, null)
  }


  private fun updateCrystalsCount(likePoints: Int) {
    crystalsTextView.text = likePoints.toString()
  }

  override fun onStart() {
    super.onStart()
    // Registration is paired with unregistering in onStop. Because the subscriber is sticky, the
    // latest points event is delivered right after registering.
    EventBusWrapper.register(this)
  }

  override fun onStop() {
    super.onStop()
    EventBusWrapper.unregister(this)
  }

  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  fun onEvent(event: DataObserver.UserPointsChangingEvent) {
    updateCrystalsCount(event.data.likePoints)
  }

  override fun onResume() {
    super.onResume()

    // The cache is read again on each resume, so the count catches up on any change made while no
    // subscriber was registered.
    MemoryCache.userPoints?.let {
      updateCrystalsCount(it.likePoints)
    }
  }

  /**
   * These callbacks come from the referrals fragments. Here the main fragment is shown with the
   * open transition and without preloading.
   */
  override fun onHasInvitedUsers() {
    presentReferralsMainFragment(true, false)
  }

  override fun onHasNotInvitedUsers() {
    presentReferralsIntroFragment(true)
  }
}
