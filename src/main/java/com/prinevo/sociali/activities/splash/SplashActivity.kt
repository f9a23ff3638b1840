/*
 * Holds the splash screen on screen until at least 1500 ms have passed since the activity object
 * was created, then opens LaunchActivity and closes itself; a delayed callback on the main looper
 * does the wait, and pausing cancels it.
 */
package com.prinevo.sociali.activities.splash

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.support.v7.app.AppCompatActivity
import com.prinevo.sociali.R
import com.prinevo.sociali.activities.launch.LaunchActivity

class SplashActivity : AppCompatActivity() {

    /**
     * Taken when the instance is constructed, so the wait counts from creation, not from each
     * resume.
     */
    private val startTimeMillis: Long = System.currentTimeMillis()

    private val handler = Handler(Looper.getMainLooper())

    private val openLaunchRunnable = Runnable { openLaunchActivity() }

    override fun onResume() {
        super.onResume()
        val activityResumedMillis = System.currentTimeMillis()
        val minimalActivityResumeTime = 1500
        // Example: resumed 400 ms after creation gives 1100 ms to wait; resumed 1450 ms after
        // gives 50 ms, which is not above 100, so the launch happens at once; a late resume gives
        // a negative value, also handled at once.
        val needDelayMillis = startTimeMillis + minimalActivityResumeTime - activityResumedMillis
        if (needDelayMillis > 100) {
            handler.postDelayed(openLaunchRunnable, needDelayMillis)
        } else {
            openLaunchActivity()
        }
    }

    override fun onPause() {
        // Without this, leaving the screen before the delay ends would still start LaunchActivity;
        // the next onResume reposts with the remaining time.
        handler.removeCallbacks(openLaunchRunnable)
        super.onPause()
    }

    private fun openLaunchActivity() {
        startActivity(Intent(this, LaunchActivity::class.java))
        finish()
        // Called right after startActivity and finish so these animations replace the default
        // transition.
        overridePendingTransition(R.anim.act_launch_in, R.anim.act_slash_out)
    }
}
