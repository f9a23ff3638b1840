/*
 * Schedules crystal gaining through the system alarm service. Starting runs a receiver at once.
 * Each restart records the next gain time and arms a wakeup alarm that fires a broadcast to
 * receiverClass after delaySeconds. Stopping cancels that alarm. Every override first calls the
 * base implementation, acts only when it returns true, and passes that result back. The last
 * PendingIntent is kept in alarmIntent so that stopGaining can cancel it.
 */
package com.prinevo.sociali.services.gainCrystals

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.SystemClock
import android.util.Log
import com.prinevo.sociali.application.App
import com.prinevo.sociali.storage.MemoryCache
import java.util.concurrent.TimeUnit

class GainCrystalsAlarmTaskManager : GainCrystalsTaskManager(GainCrystalsReceiver::class.java) {

    companion object {
        const val TAG = "GainCrystalsAlarmTaskManager_gain_crystals_service"

        private const val MIN_BATTERY_LEVEL = 30
        private const val ALARM_REQUEST_CODE = 0
    }

    /**
     * Resolved on first use of alarmManager, so context is not read when the object is
     * constructed.
     */
    private val alarmManagerLazy = lazy { context.getSystemService(Context.ALARM_SERVICE) as AlarmManager }
    private val alarmManager by alarmManagerLazy

    private var alarmIntent: PendingIntent? = null

    override fun startGaining(): Boolean {
        val started = super.startGaining()
        if (started) {
            // The next gain time is now, because the receiver runs right away below instead of
            // waiting for an alarm.
            GainCrystalsParameters.saveNextGainCrystalTime(currentTimeMillis)
            createReceiver().run(App.get(), true)
        }
        return started
    }

    override fun restartGaining(): Boolean {
        val restarted = super.restartGaining()
        if (restarted) {
            // For example, delaySeconds = 90 gives 90000 ms, which is saved as now + 90000 and
            // also used as the alarm offset.
            val timeToUnblockingMillis = TimeUnit.SECONDS.toMillis(delaySeconds.toLong())
            GainCrystalsParameters.saveNextGainCrystalTime(
                    currentTimeMillis + timeToUnblockingMillis
            )
            alarmIntent = createPendingIntent()
            scheduleAlarm(timeToUnblockingMillis, alarmIntent!!)
        }
        return restarted
    }

    private fun scheduleAlarm(timeToUnblockingMillis: Long, alarmIntent: PendingIntent) {
        logMessage("set alarm with timeToUnblockingMillis: $timeToUnblockingMillis" +
                " millis, currentTime: ${System.currentTimeMillis()}")
        // Exact alarms need API 19 (KITKAT) and are used only when the battery check passes;
        // otherwise set() is used, which the system may defer or batch on newer APIs. Both use
        // elapsed time since boot, so changes to the wall clock do not move the alarm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && isBatteryOkForAlarm()) {
            logMessage("set exact alarm")
            alarmManager.setExact(
                    AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + timeToUnblockingMillis,
                    alarmIntent)
        } else {
            alarmManager.set(
                    AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + timeToUnblockingMillis,
                    alarmIntent)
        }
    }

    override fun stopGaining(): Boolean {
        val stopped = super.stopGaining()
        if (stopped) {
            try {
                if (alarmIntent != null) {
                    alarmManager.cancel(alarmIntent)
                }
                // Also cancels through a freshly built PendingIntent for the same receiver and
                // request code, which covers an armed alarm even when alarmIntent is null in this
                // instance.
                alarmManager.cancel(createPendingIntent())
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        return stopped
    }

    private fun createPendingIntent(): PendingIntent {
        // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with this request code and an
        // equal Intent before issuing a new one.
        return PendingIntent.getBroadcast(context, ALARM_REQUEST_CODE,
                Intent(context, receiverClass), PendingIntent.FLAG_CANCEL_CURRENT)
    }

    private fun isBatteryOkForAlarm(): Boolean = with(MemoryCache) {
        // True when charging at any level, or when the level is 30 percent or more. For example,
        // 25 percent while unplugged gives false and falls back to an inexact alarm.
        isBatteryCharging || batteryLevel >= MIN_BATTERY_LEVEL
    }

    private fun logMessage(message: String) {
        Log.i(TAG, message)
    }
}
