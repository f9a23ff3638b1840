/*
 * Owns the single GainCrystalsTaskManager for the chosen mode and drives its lifecycle. Start
 * builds and starts one, restart delegates to it, and stop tears it down. Each of these posts the
 * matching InnerGainingEvent on the GAIN_CRYSTALS_INNER bus. GainCrystalsData.isGainingStarted is
 * kept in step with these calls.
 */
package com.prinevo.sociali.services.gainCrystals

import android.app.Notification
import com.elbedor.sticker.Sticker
import com.prinevo.sociali.activities.settings.SettingsManager
import com.prinevo.sociali.eventBusWrapper.EventBusWrapper

class GainCrystalsManager {
    companion object {
        const val TAG = "GainCrystalsManager_service"
    }

    private var taskManager: GainCrystalsTaskManager? = null

    /**
     * Reported by the task manager itself, so it is false whenever no task manager exists.
     */
    val isStarted: Boolean get() = taskManager?.isStarted ?: false

    fun start(
        mode: GainCrystalsMode,
        callback: Callback
    ) {
        if (isStarted) {
            Sticker.wtf("You are sure that tou want start it again?")
            return
        }
        if (SettingsManager.isShouldResetGainingCrystalsCounterAfterRestart) {
            GainedCrystalsCounter.resetValue()
        }

        // A leftover task manager gets its stop call before it is replaced.
        taskManager?.stopGaining()
        taskManager = GainCrystalsTaskManager.createInstance(mode)
        taskManager?.startGaining()
        GainCrystalsData.isGainingStarted = true

        EventBusWrapper.post(InnerGainingEvent.ON_STARTED,
                EventBusWrapper.Bus.GAIN_CRYSTALS_INNER)

        // The caller receives the fixed notification id and a freshly built notification showing
        // the current counter text.
        callback.onStarted(
                GainCrystalsNotificationManager.NOTIFICATION_ID,
                GainCrystalsNotificationManager.getNotification()
        )
    }

    fun restart(errorCallback: () -> Unit) {
        if (isStarted) {
            if (taskManager != null) {
                taskManager?.restartGaining()
                EventBusWrapper.post(InnerGainingEvent.ON_RESTARTED,
                        EventBusWrapper.Bus.GAIN_CRYSTALS_INNER)
            } else {
                GainCrystalsData.isGainingStarted = false
                errorCallback.invoke()
            }
        }
    }

    fun stop() {
        // Runs even when nothing was started: the flag is still cleared and ON_STOPPED is still
        // posted.
        GainCrystalsData.isGainingStarted = false
        taskManager?.stopGaining()
        taskManager = null

        EventBusWrapper.post(InnerGainingEvent.ON_STOPPED, EventBusWrapper.Bus.GAIN_CRYSTALS_INNER)
    }

    interface Callback {
        fun onStarted(notificationId: Int, notification: Notification)

        fun onStopped()
    }
}
