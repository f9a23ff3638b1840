/*
 * Hosts DevelopersSettingsFragment in a toolbar screen. Access is checked with
 * PrevilegChecker.isTester() in onCreate, onStart, onResume, onPause and onStop. When the check
 * fails, a long toast is shown and a RuntimeException is thrown that carries the session data,
 * which brings the activity down. In onCreate the check comes after the layout is set but before
 * the toolbar and fragment are set up, so a non-tester never gets the fragment added.
 */
package com.prinevo.sociali.activities.settings.developers

import android.os.Bundle
import android.support.design.widget.CoordinatorLayout
import android.support.v7.widget.Toolbar
import com.prinevo.sociali.R
import com.prinevo.sociali.backendWrapper.Client
import com.prinevo.sociali.base.activities.BaseActivity
import com.prinevo.sociali.utils.ToastHelper
import utils.PrevilegChecker

class DevelopersSettingsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_developers_settings)
        setCoordinatorLayout(findViewById(R.id.coordinator) as CoordinatorLayout)

        // Empty branch on success. All work is in the failure path.
        if (PrevilegChecker.isTester()) {
            //OK
        } else {
            ToastHelper.showLong("Fuck you!\nYou will be banned ;-))")
            // The exception message includes Client.sessionData.
            throw RuntimeException("Несанкционированная попытка открыть настройки девелоперов! ${Client.sessionData}")
        }

        setupToolbar()

        // replace also runs when the activity is recreated, so the fragment under tag
        // "preferences_fragment" is swapped out rather than added again.
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.fragment_container, DevelopersSettingsFragment(), "preferences_fragment")
                .commit()
    }

    private fun setupToolbar() {
        val toolbar = findViewById(R.id.toolbar) as Toolbar
        // Must come before setTitle, so the title goes to this toolbar.
        setSupportActionBar(toolbar)
        setTitle(R.string.dev_settings)
        toolbar.apply {
            setNavigationIcon(R.drawable.ic_keyboard_backspace_white_24dp)
            // Goes through onBackPressed, so the arrow acts like the system back button.
            setNavigationOnClickListener { onBackPressed() }
        }
        supportActionBar?.setDefaultDisplayHomeAsUpEnabled(true)
    }

    override fun onResume() {
        // super runs before the check, so the lifecycle step finishes before any throw.
        super.onResume()
        if (PrevilegChecker.isTester()) {
            //OK
        } else {
            ToastHelper.showLong("Fuck you!\nYou will be banned ;-))")
            throw RuntimeException("Несанкционированная попытка открыть настройки девелоперов! ${Client.sessionData}")
        }
    }

    override fun onPause() {
        super.onPause()
        // The same check runs when the activity pauses, so a lost tester status also fails here.
        if (PrevilegChecker.isTester()) {
            //OK
        } else {
            ToastHelper.showLong("Fuck you!\nYou will be banned ;-))")
            throw RuntimeException("Несанкционированная попытка открыть настройки девелоперов! ${Client.sessionData}")
        }
    }

    override fun onStart() {
        super.onStart()
        // Repeats the onCreate check each time the activity becomes visible again.
        if (PrevilegChecker.isTester()) {
            //OK
        } else {
            ToastHelper.showLong("Fuck you!\nYou will be banned ;-))")
            throw RuntimeException("Несанкционированная попытка открыть настройки девелоперов! ${Client.sessionData}")
        }
    }

    override fun onStop() {
        super.onStop()
        // Also runs on stop, so leaving the screen checks access one more time.
        if (PrevilegChecker.isTester()) {
            //OK
        } else {
            ToastHelper.showLong("Fuck you!\nYou will be banned ;-))")
            throw RuntimeException("Несанкционированная попытка открыть настройки девелоперов! ${Client.sessionData}")
        }
    }

}
