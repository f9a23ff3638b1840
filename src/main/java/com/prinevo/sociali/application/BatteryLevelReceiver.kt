/*
 * Keeps the battery percentage and charging flag in MemoryCache current from battery broadcasts.
 */
package com.prinevo.sociali.application

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import com.prinevo.sociali.storage.MemoryCache

internal class BatteryLevelReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Parse the battery level.
        val rawlevel = intent.getIntExtra("level", -1)
        val scale = intent.getIntExtra("scale", -1)
        var level = -1
        // Level 45 at scale 100 gives 45, and 3 at scale 4 gives 75; a missing extra or a zero
        // scale leaves -1.
        if (rawlevel >= 0 && scale > 0) {
            level = rawlevel * 100 / scale
        }
        MemoryCache.batteryLevel = level

        val plugged = intent.getIntExtra("plugged", -1)
        // Running on battery (0) or a missing extra counts as not charging.
        val isCharging = plugged == BatteryManager.BATTERY_PLUGGED_USB ||
                plugged == BatteryManager.BATTERY_PLUGGED_AC ||
                plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS

        MemoryCache.isBatteryCharging = isCharging
    }
}
