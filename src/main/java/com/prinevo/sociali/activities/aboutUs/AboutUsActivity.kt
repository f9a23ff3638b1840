/*
 * Shows the about-us screen: it sets the about-us layout, passes the coordinator layout to the
 * base activity, and turns the toolbar into the action bar with a back-arrow navigation icon and
 * the about-us title.
 */
package com.prinevo.sociali.activities.aboutUs

import android.os.Bundle
import android.support.design.widget.CoordinatorLayout
import android.support.v7.widget.Toolbar
import com.prinevo.sociali.R
import com.prinevo.sociali.base.activities.BaseActivity

class AboutUsActivity : BaseActivity() {
    private val coordinatorLayout: CoordinatorLayout by findLazy<CoordinatorLayout>(R.id.coordinatorLayout)
    private val toolbar: Toolbar by findLazy<Toolbar>(R.id.toolbar)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view is set before the coordinator layout and toolbar properties are read,
        // so they refer to views in this layout.
        setContentView(R.layout.activity_about_us)
        setCoordinatorLayout(coordinatorLayout)
        setupToolbar()
    }

    private fun setupToolbar() {
        setSupportActionBar(toolbar)
        setTitle(R.string.about_us)
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_backspace_white_24dp)
        // The arrow calls onBackPressed, so it acts like the system Back button.
        toolbar.setNavigationOnClickListener { onBackPressed() }
        supportActionBar?.let {
            it.setDisplayShowHomeEnabled(true)
            it.setDefaultDisplayHomeAsUpEnabled(true)
        }
    }
}
