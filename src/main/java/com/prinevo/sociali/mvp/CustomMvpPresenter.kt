/*
 * Base presenter with per-key guards: runOnce runs an action only the first time its key is seen,
 * and runWithIntervalOnly throttles an action by wall-clock time per key. Both guards keep
 * per-instance maps and prefix their keys differently, so the same key used in both never
 * collides.
 */
package com.prinevo.sociali.mvp

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.MvpView
import java.util.HashMap
import java.util.HashSet

abstract class CustomMvpPresenter<V : MvpView> : MvpPresenter<V>() {

    private val runOnceFlags: MutableMap<String, Boolean> = HashMap()
    private val lastRunTimes: MutableMap<String, Long> = HashMap()

    fun runOnce(key: String, action: Runnable) {
        // A key with no entry counts as not yet run.
        val isRunned: Boolean = runOnceFlags["action_run_$key"] ?: false
        if (isRunned == false) {
            runOnceFlags["action_run_$key"] = true
            action.run()
        }
    }

    fun runWithIntervalOnly(key: String, interval: Long, action: () -> Unit) {
        runWithIntervalOnly(key, interval, RunnableAdapter(action))
    }

    fun runWithIntervalOnly(key: String, interval: Long, action: Runnable) {
        val lastTime = lastRunTimes["action_last_time_$key"]
        val currentTime = currentTimeMillis()
        if (lastTime != null) {
            // Example: interval 1000, last run at 5000; a call at 5999 is skipped, while one at
            // 6000 runs and records 6000.
            if (currentTime - lastTime >= interval) {
                lastRunTimes["action_last_time_$key"] = currentTime
                action.run()
            }
        } else {
            // The first call for a key always runs.
            lastRunTimes["action_last_time_$key"] = currentTime
            action.run()
        }
    }

    /**
     * Restarts the key's interval without running anything.
     */
    fun updateIntervalTimeStamp(key: String) {
        val currentTime = currentTimeMillis()
        lastRunTimes["action_last_time_$key"] = currentTime
    }

    /**
     * Shallow copy: both sets share the same element objects.
     */
    fun <T> HashSet<T>.copy(): HashSet<T> {
        val copy = HashSet<T>()
        copy.addAll(this)
        return copy
    }

    private class RunnableAdapter(private val action: () -> Unit) : Runnable {
        override fun run() {
            action.invoke()
        }
    }

    companion object {
        @JvmStatic
        fun currentTimeMillis(): Long {
            return System.currentTimeMillis()
        }
    }
}
