/*
 * Schedules the rate-me dialog to appear two seconds after the main activity resumes, and cancels
 * that pending show when it pauses. The subscriber gets lifecycle callbacks for every observing
 * activity, but it acts only when the class is exactly MainActivity and RateMeDialog reports
 * itself enabled. onResume and onPause share a single pending runnable. The activity is held
 * weakly, so the delayed callback does not keep it alive.
 */
package com.prinevo.sociali.application

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.dorteza.android.common.ActivityLifeCycleObserver
import com.dorteza.android.common.activities.ObservingActivity
import com.prinevo.sociali.activities.main.MainActivity
import com.prinevo.sociali.dialogs.rateMeDialog.RateMeDialog
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

object RateMeDialogActivitySubscriber : ActivityLifeCycleObserver.LifecycleSubscriber {
    /**
     * The main-looper Handler is created on first use, so the posted runnable runs on the UI
     * thread.
     */
    private val handlerLazy = lazy { Handler(Looper.getMainLooper()) }
    private val handler by handlerLazy
    private val showDelayMillis = TimeUnit.SECONDS.toMillis(2L)

    /**
     * Only the most recent runnable is kept, and that is the one onPause removes.
     */
    private var pendingRunnable: Runnable? = null

    private inline fun ObservingActivity.isMainActivity(): Boolean {
        // The classes must be equal, so a subclass of MainActivity does not match.
        return javaClass == MainActivity::class.java
    }

    override fun onResume(activity: ObservingActivity) {
        super.onResume(activity)
        if (!activity.isMainActivity()) { return }
        if(!RateMeDialog.isEnabled(activity)){return}
        try {
            val weakActivity = WeakReference<Activity>(activity)
            // If the activity has been collected before the delay ends, nothing is shown.
            val r = Runnable { weakActivity.get()?.let { RateMeDialog.tryShow(it) } }
            pendingRunnable = r
            handler.postDelayed(r, showDelayMillis)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    override fun onPause(activity: ObservingActivity) {
        super.onPause(activity)
        if (!activity.isMainActivity()) { return }
        pendingRunnable?.let {
            try {
                handler.removeCallbacks(it)
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
    }
}
