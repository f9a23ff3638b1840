/*
 * Hosts DeceiversFragment, shows the user's like points in the crystals label and opens
 * SearchDeceiversActivity from a floating action button. The points are read from MemoryCache on
 * create and on start. They are updated from UserPointsChangingEvent while the activity is
 * registered on the event bus, between onStart and onStop. The fragment reports its bottom
 * container's height and translation, and whether its data is empty, through the Callback methods;
 * each report recomputes the button's vertical offset so the button moves with that container.
 */
package com.prinevo.sociali.activities.deceivers

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.FloatingActionButton

import com.dorteza.android.helpers.TypefaceHelper
import com.dorteza.android.helpers.VectorDrawableCompatHelper
import com.prinevo.sociali.DataObserver
import com.prinevo.sociali.R
import com.prinevo.sociali.activities.searchDeceivers.SearchDeceiversActivity
import com.prinevo.sociali.base.TypefacePaths
import com.prinevo.sociali.base.activities.BaseActivity
import com.prinevo.sociali.eventBusWrapper.EventBusWrapper
import com.prinevo.sociali.storage.MemoryCache

import kotlinx.android.synthetic.main.activity_deceivers.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DeceiversActivity : BaseActivity(), DeceiversFragment.Callback {

    /**
     * Latest values reported by the fragment; isEmpty starts true, so the button stays at rest
     * until data arrives.
     */
    private var bottomContainerYTranslation = 0f
    private var bottomContainerHeight = 0
    private var isEmpty = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_deceivers)

        setCoordinatorLayout(coordinatorLayout)

        presentFragment(DeceiversFragment::class.java, DeceiversFragment::class.java.name)

        MemoryCache.userPoints?.let {
            crystalsTextView.text = it.likePoints.toString()
        }

        setupToolbar()
        setupCrystalsIconAndFab()
    }

    private fun setupCrystalsIconAndFab() {
        //crystal drawable
        crystalsTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, VectorDrawableCompatHelper.get(R.drawable.ic_crystal_white_24dp, this.theme, true), null)

        //floating action button
        floatActionButton.setOnClickListener {
            startActivity(Intent(this@DeceiversActivity, SearchDeceiversActivity::class.java))
        }
    }

    override fun useDefaultOptionsMenu(): Boolean {
        return true
    }

    private fun setupToolbar() {
        setSupportActionBar(toolbar)
        setTitle(R.string.sc_deceivers_title)

        toolbar.setNavigationIcon(R.drawable.ic_keyboard_backspace_white_24dp)
        // The navigation icon acts as the back button.
        toolbar.setNavigationOnClickListener { onBackPressed() }

        val supportActionBar = supportActionBar
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowHomeEnabled(true)
            supportActionBar.setDefaultDisplayHomeAsUpEnabled(true)
        }

        TypefaceHelper.applyTypeface(TypefacePaths.ROBOTO_MEDIUM, toolbar)
    }

    override fun onStart() {
        super.onStart()
        EventBusWrapper.register(this)
        // Refreshes on every start, because events posted while the activity is stopped are not
        // received.
        MemoryCache.userPoints?.let {
            crystalsTextView.text = it.likePoints.toString()
        }
    }

    override fun onStop() {
        super.onStop()
        EventBusWrapper.unregister(this)
    }

    /**
     * Delivered on the main thread, so the label can be set directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DataObserver.UserPointsChangingEvent) {
        crystalsTextView.text = event.data.likePoints.toString()
    }

    override fun setBottomContainerYTranslation(y: Float) {
        this.bottomContainerYTranslation = y

        changeFloatButtonTranslate()
    }

    /**
     * Empty data keeps the button at rest; otherwise it is lifted by the container height and
     * lowered by the container's current translation. Example: a height of 200 px with translation
     * 0 gives -200, and translation 200 gives 0, so the button follows the container as it slides
     * away.
     */
    private fun changeFloatButtonTranslate() {
        if (isEmpty) {
            floatActionButton.translationY = 0f
        } else {
            floatActionButton.translationY = -bottomContainerHeight.toFloat() + bottomContainerYTranslation
        }
    }

    /**
     * The reported value is stored as the container height used for the lift.
     */
    override fun setBottomContainerHeight(maxTranslationY: Int) {
        this.bottomContainerHeight = maxTranslationY

        changeFloatButtonTranslate()
    }

    override fun onDataChanged(isEmpty: Boolean) {
        this.isEmpty = isEmpty

        changeFloatButtonTranslate()
    }

    /**
     * Hands the button to the fragment through the Callback.
     */
    override fun getFloatingActionButton(): FloatingActionButton {
        return floatActionButton
    }
}
