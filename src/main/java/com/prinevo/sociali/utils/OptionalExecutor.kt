/*
 * Runs an action at most a given number of times per key. Runs are counted in a private
 * SharedPreferences file, so the limit holds across app restarts until resetCounter sets the count
 * back to zero.
 */
package com.prinevo.sociali.utils

import android.content.Context
import android.content.SharedPreferences

import com.prinevo.sociali.application.App

object OptionalExecutor {
    private val PREFERENCES_NAME = "optional_executor"

    private fun getContext(): Context {
        return App.get()
    }

    private fun getPrefs(): SharedPreferences {
        return getContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
    }

    /**
     * Wraps a lambda so both byCount overloads share the Runnable path.
     */
    private class ActionRunnable(private val action: () -> Unit) : Runnable {

        override fun run() {
            action.invoke()
        }
    }

    fun byCount(key: String, count: Int, action: () -> Unit) {
        byCount(key, count, ActionRunnable(action))
    }

    /**
     * The count is stored under key + "_counter". With count 3, the first three calls run the
     * action and later calls do nothing. The counter is raised before run(), so an action that
     * throws still uses up its slot.
     */
    fun byCount(key: String, count: Int, runnable: Runnable) {
        if (count > getCounter("${key}_counter", 0)) {
            setCounter("${key}_counter", getCounter("${key}_counter", 0) + 1)
            runnable.run()
        }
    }

    fun resetCounter(key: String) {
        setCounter("${key}_counter", 0)
    }

    private fun getCounter(key: String, defaultValue: Int): Int {
        return getPrefs().getInt(key, defaultValue)
    }

    private fun setCounter(key: String, value: Int) {
        getPrefs().edit().putInt(key, value).apply()
    }
}
