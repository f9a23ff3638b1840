/*
 * Base for gaining schedulers. It tracks whether gaining is on and broadcasts a
 * GainCrystalsCallbackEvent on start, stop and restart. Subclasses add the actual scheduling by
 * overriding these methods, calling super first and acting only when it returns true.
 * createInstance picks the subclass from GainCrystalsMode.
 */
package com.prinevo.sociali.services.gainCrystals

import android.content.BroadcastReceiver
import android.content.Context

import com.elbedor.sticker.Sticker.li
import com.prinevo.sociali.application.App
import com.prinevo.sociali.storage.MemoryCache

abstract class GainCrystalsTaskManager(val receiverClass: Class<out BroadcastReceiver>) {

    companion object {
        const val TAG = "GainCrystalsTaskManager_service"
        /**
         * 120 seconds, used whenever the access-level properties or any link down to
         * delayInSeconds is null.
         */
        const val DEFAULT_DELAY_SEC = 2 * 60

        fun createInstance(type: GainCrystalsMode): GainCrystalsTaskManager {
            return when (type) {
                GainCrystalsMode.ALARM -> {
                    li("используем режим с будильником")
                    GainCrystalsAlarmTaskManager()
                }
                GainCrystalsMode.THREAD -> {
                    li("используем потоковый режим")
                    GainCrystalsThreadTaskManager()
                }
            }
        }
    }

    val context: Context get() = App.get()
    val currentTimeMillis get() = System.currentTimeMillis()
    /**
     * Evaluated on each access, so it follows the current MemoryCache contents.
     */
    val delaySeconds get() = (MemoryCache.userAccessLevelProperties?.accessLevelProperties
            ?.earningsSpeed
            ?.delayInSeconds ?: DEFAULT_DELAY_SEC)

    /**
     * Creates a fresh instance through the no-argument constructor. The cast throws if
     * receiverClass is not a GainCrystalsReceiver.
     */
    protected fun createReceiver() = receiverClass.newInstance() as GainCrystalsReceiver

    private var started = false;

    val isStarted get() = started

    open fun startGaining(): Boolean {
        li("start, is started: $started")
        if(started) return false
        started = true
        GainCrystalsCallbackEvent.build(GainCrystalsCallbackEvent.Type.GAINING_STARTED).send()
        return true
    }

    open fun stopGaining(): Boolean {
        li("stop, is started: $started")
        if(!started) return false
        started = false
        GainCrystalsCallbackEvent.build(GainCrystalsCallbackEvent.Type.GAINING_STOPPED).send()
        return true
    }

    /**
     * Leaves started unchanged. It returns false and sends nothing when gaining is not started.
     */
    open fun restartGaining(): Boolean {
        li("restart, is started: $started")
        if (!started) return false
        GainCrystalsCallbackEvent.build(GainCrystalsCallbackEvent.Type.GAINING_RESTARTED).send()
        return true
    }

}
