/*
 * Hosts the preferences layout under a toolbar that acts as the action bar. The toolbar is set up
 * once in onCreate, after the content view exists, because it is looked up from that layout.
 */
package com.prinevo.sociali.activities.settings

import android.os.Bundle
import android.support.v7.widget.Toolbar
import com.prinevo.sociali.R
import com.prinevo.sociali.base.activities.BaseActivity

class SettingsActivity : BaseActivity() {
    var toolbar: Toolbar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_preferences)
        setupToolbar()
    }

    private fun setupToolbar() {
        //Toolbar
        this.toolbar = findViewById(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        setTitle(R.string.settings)
        // The navigation icon is a back arrow, and tapping it runs the same path as the system
        // back key.
        toolbar!!.setNavigationIcon(R.drawable.ic_keyboard_backspace_white_24dp)
        toolbar!!.setNavigationOnClickListener { onBackPressed() }
        supportActionBar?.setDefaultDisplayHomeAsUpEnabled(true)
    }
}
