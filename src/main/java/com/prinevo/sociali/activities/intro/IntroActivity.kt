/*
 * Shows a four-slide AppIntro2 walkthrough. The first three slides are image slides tinted with
 * the app's accent color, and the last is a policy slide that won't let the user move on until its
 * checkbox is ticked. Pressing Done leaves the intro only when the terms flag is set. In that case
 * it first clears the show-intro flag and then starts the launch screen.
 */
package com.prinevo.sociali.activities.intro

import android.Manifest
import android.os.Bundle
import android.support.v4.app.Fragment
import com.github.paolorotolo.appintro.AppIntro2
import com.github.paolorotolo.appintro.AppIntro2Fragment
import com.prinevo.sociali.NavigationRouter
import com.prinevo.sociali.R
import com.prinevo.sociali.activities.intro.fragments.PolicyFragment
import com.prinevo.sociali.base.Colors
import com.prinevo.sociali.utils.FlagsPreferences

class IntroActivity : AppIntro2() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setImmersiveMode(true)
        setColorTransitionsEnabled(true)

        addSlide(AppIntro2Fragment.newInstance(getString(R.string.app_intro_slide_0_title),
        getString(R.string.app_intro_slide_0_description),
        R.mipmap.intro_slide_0,
        Colors.getAccentColor(this)))

        addSlide(AppIntro2Fragment.newInstance(getString(R.string.app_intro_slide_1_title),
        getString(R.string.app_intro_slide_1_description),
        R.mipmap.intro_slide_1,
        Colors.getAccentColor(this)))

        addSlide(AppIntro2Fragment.newInstance(getString(R.string.app_intro_slide_2_title),
        getString(R.string.app_intro_slide_2_description),
        R.mipmap.intro_slide_2,
        Colors.getAccentColor(this)))

        addSlide(PolicyFragment())

        // The write-storage permission request is tied to slide number 2 with AppIntro's
        // askForPermissions.
        askForPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 2)
        setWizardMode(true)
        setVibrate(true)
        // The vibration intensity is the value AppIntro uses when it vibrates.
        setVibrateIntensity(30)
    }

    override fun onSlideChanged(oldFragment: Fragment?, newFragment: Fragment?) {
        super.onSlideChanged(oldFragment, newFragment)
    }

    override fun onDonePressed(currentFragment: Fragment?) {
        super.onDonePressed(currentFragment)
        // PolicyFragment's checkbox listener writes this flag on every toggle. If the flag is
        // false, Done does nothing beyond the base behaviour and the intro stays open.
        if (FlagsPreferences[FlagsPreferences.IS_CONFIRMED_TERMS_OF_SERVICE]) {
            // The show-intro flag is cleared before routing, so the flag is already false when the
            // launch screen starts.
            FlagsPreferences[FlagsPreferences.IS_SHOW_APPLICATION_INTO_SCREEN] = false
            NavigationRouter.startLaunchActivity(this, false)
        }
    }
}
