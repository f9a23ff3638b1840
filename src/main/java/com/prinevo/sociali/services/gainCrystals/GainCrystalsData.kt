/*
 * Holds process-wide gaining state, a weakly referenced current task and a started flag, each
 * accessed under the GainCrystalsData monitor.
 */
package com.prinevo.sociali.services.gainCrystals

import java.lang.ref.WeakReference

object GainCrystalsData {

    val currentGainingTaskLock = Any()

    private var currentTaskRef: WeakReference<GainCrystalsTask>? = null

    @get:Synchronized
    @set:Synchronized
    var currentGainingTask: GainCrystalsTask?
        get() = currentTaskRef?.get()
        set(task) {
            // Because the reference is weak, the getter returns null once nothing else holds the
            // task.
            if (task == null) {
                currentTaskRef = null
            } else {
                currentTaskRef?.clear()
                currentTaskRef = WeakReference(task)
            }
        }

    @get:Synchronized
    @set:Synchronized
    var isGainingStarted: Boolean = false
}
