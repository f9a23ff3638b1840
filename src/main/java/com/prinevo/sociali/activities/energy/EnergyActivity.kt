/*
 * Shows the user's energy screen: a toolbar with a crystal counter, and two tabs that swap between
 * a use-energy fragment and an energy-changes fragment. onCreate inflates the layout before any
 * view is touched, then builds the icon, the action bar and the tabs, and fills the counter from
 * MemoryCache. The counter is then kept current from the cached points on every resume, and from
 * sticky UserPointsChangingEvent posts received between onStart and onStop.
 */
package com.prinevo.sociali.activities.energy

import android.os.Bundle
import android.support.design.widget.CoordinatorLayout
import android.support.design.widget.TabLayout
import android.support.v7.widget.Toolbar
import android.widget.TextView
import com.dorteza.android.helpers.VectorDrawableCompatHelper
import com.prinevo.sociali.DataObserver
import com.prinevo.sociali.R
import com.prinevo.sociali.activities.energy.fragment.energyChanges.EnergyChangesFragment
import com.prinevo.sociali.activities.energy.fragment.useEnergy.UseEnergyFragment
import com.prinevo.sociali.base.TypefacePaths
import com.prinevo.sociali.base.activities.BaseActivity
import com.prinevo.sociali.eventBusWrapper.EventBusWrapper
import com.prinevo.sociali.storage.MemoryCache
import com.dorteza.android.helpers.TypefaceHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EnergyActivity : BaseActivity() {

  private val coordinatorLayout: CoordinatorLayout by findLazy(R.id.coordinatorLayout)

  private val toolbar          : Toolbar
    by findLazy(R.id.toolbar)
  private val crystalsTextView : TextView
    by findLazy(R.id.tv_crystals)
  private val tabLayout        : TabLayout
    by findLazy(R.id.tabLayout)

  //region Tabs
  private val myEnergyLevelTab by lazy {
    // Built once, on first access, so the listener in initTabs can match the selected tab against
    // this same instance.
    tabLayout.newTab()
      .setText(R.string.my_level)
  }
  private val energyChangesTab by lazy {
    tabLayout.newTab()
      .setText(R.string.energy_changes)
  }
  //endregion

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_energy)

    setCoordinatorLayout(coordinatorLayout)

    setupCrystalsIcon()
    setupActionBar()
    initTabs()

    MemoryCache.userPoints?.let {
      showLikePoints(it.likePoints)
    }
  }

  private fun initTabs() {
    with(tabLayout) {
      // Passing true selects this tab as it is added, but the listener is attached only
      // afterwards, so that selection does not fire it; that is why presentUseEnergyFragment is
      // called directly at the end.
      this.addTab(myEnergyLevelTab, true)
      this.addTab(energyChangesTab)
      this.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab) {
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {
        }

        override fun onTabSelected(tab: TabLayout.Tab) {
          // Any tab other than these two falls through with no action.
          when (tab) {
            myEnergyLevelTab -> presentUseEnergyFragment()
            energyChangesTab -> presentEnergyChangesFragment()
          }
        }
      })
      TypefaceHelper.applyTypeface(TypefacePaths.ROBOTO_REGULAR, this)
    }
    presentUseEnergyFragment()
  }

  private fun presentUseEnergyFragment() {
    presentFragment(UseEnergyFragment::class.java,
                    UseEnergyFragment::class.java.name)
  }

  private fun presentEnergyChangesFragment() {
    // Uses a fixed string tag, unlike the use-energy fragment, which is tagged with its class
    // name.
    presentFragment(EnergyChangesFragment::class.java,
                    "energy_changes_fragment")
  }

  override fun useDefaultOptionsMenu() = true

  private fun setupActionBar() {
    setSupportActionBar(toolbar)
    setTitle(R.string.energy)
    toolbar.setNavigationIcon(R.drawable.ic_keyboard_backspace_white_24dp)
    // The navigation icon acts like the back button.
    toolbar.setNavigationOnClickListener { onBackPressed() }
    supportActionBar?.apply {
      setDisplayShowHomeEnabled(true)
      setDefaultDisplayHomeAsUpEnabled(true)
    }
  }

  private fun setupCrystalsIcon() {
    val drawable = VectorDrawableCompatHelper.get(R.drawable.ic_crystal_white_24dp, theme, true)
    crystalsTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
  }

  private fun showLikePoints(count: Int) {
    crystalsTextView.text = count.toString()
  }

  override fun onStart() {
    super.onStart()
    // Registration is tied to the visible lifecycle; because the subscriber is sticky, the last
    // posted points event arrives as soon as it registers, so the counter catches up on changes
    // made while stopped.
    EventBusWrapper.register(this)
  }

  override fun onStop() {
    super.onStop()
    EventBusWrapper.unregister(this)
  }

  @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
  fun onEvent(event: DataObserver.UserPointsChangingEvent) {
    showLikePoints(event.data.likePoints)
  }

  override fun onResume() {
    super.onResume()
    // Refreshes from the cache in case points changed without an event; if the cache holds null,
    // the counter keeps its previous text.
    MemoryCache.userPoints?.let {
      showLikePoints(it.likePoints)
    }
  }

}
