/*
 * Shows the activity_search_deceivers layout and gives its coordinatorLayout view to BaseActivity.
 * It then makes the layout's toolbar the support action bar, with a title, a back-arrow icon that
 * calls onBackPressed, and the Roboto Medium typeface.
 */
package com.prinevo.sociali.activities.searchDeceivers

import android.os.Bundle
import android.support.design.widget.CoordinatorLayout
import com.dorteza.android.helpers.TypefaceHelper
import com.prinevo.sociali.R
import com.prinevo.sociali.base.TypefacePaths
import com.prinevo.sociali.base.activities.BaseActivity
import kotlinx.android.synthetic.main.activity_search_deceivers.*

class SearchDeceiversActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_deceivers)
        // Must follow setContentView, because coordinatorLayout can only be found once the layout
        // is inflated; the cast throws if that view is not a CoordinatorLayout.
        setCoordinatorLayout(findViewById(R.id.coordinatorLayout) as CoordinatorLayout)
        setupToolbar()
    }

    private fun setupToolbar() {
        setSupportActionBar(toolbar)
        setTitle(R.string.sc_detect_deceivers_toolbar_title)
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_backspace_white_24dp)
        toolbar.setNavigationOnClickListener { _ ->
            onBackPressed()
        }
        TypefaceHelper.applyTypeface(TypefacePaths.ROBOTO_MEDIUM, toolbar)

        val supportActionBar = supportActionBar
        // supportActionBar may be null, so the home display flags are set only when it exists.
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowHomeEnabled(true)
            supportActionBar.setDefaultDisplayHomeAsUpEnabled(true)
        }
    }
}
