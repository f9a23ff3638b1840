/*
 * Contract for a cooldown gate. It reports whether the cooldown has elapsed and the milliseconds
 * left, and pushes updates to callbacks while ticking. onCreate and onDestroy bracket its life.
 */
package com.prinevo.sociali.activities.interactors

interface SearchDeceiversTimeoutInteractor {
    fun isTimeoutOver(): Boolean

    fun timeToUnblockingMillis(): Long

    fun addCallback(callback: Callback)

    fun removeCallback(callback: Callback)

    fun setTicked(flag: Boolean)

    fun onCreate()

    fun onDestroy()

    interface Callback {
        fun updateTime(millis: Long)

        fun onUnavailable()

        fun onAvailable()
    }
}
