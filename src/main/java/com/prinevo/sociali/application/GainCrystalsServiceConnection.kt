/*
 * Stores the bound gain crystals service in GainCrystalsServiceHelper and asks its Callback to
 * rebind when the binder is unusable. A null binder triggers a rebind without unbinding, and a
 * binder of another type is unbound and rebound, up to a limit. A disconnect only clears the
 * stored service.
 */
package com.prinevo.sociali.application

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import android.util.Log
import com.prinevo.sociali.services.gainCrystals.GainCrystalsServiceBinder
import com.prinevo.sociali.services.gainCrystals.GainCrystalsServiceHelper
import utils.UIThread

class GainCrystalsServiceConnection(val callback: Callback) : ServiceConnection {
    private var reconnectAttempts = 0
    private val maxReconnectAttempts = 10

    override fun onServiceDisconnected(name: ComponentName?) {
        // Clearing this lets bindGainCrystalsService() bind again later.
        GainCrystalsServiceHelper.service = null
    }

    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        logMessage("onServiceConnected()")
        when {
            binder == null -> {
                logMessage("binder null! reconnect!")
                GainCrystalsServiceHelper.service = null
                UIThread.post(Runnable { callback.bind(this) })
            }
            binder is GainCrystalsServiceBinder -> {
                logMessage("binder ok!")
                GainCrystalsServiceHelper.service = binder.service
            }
            // The postfix increment compares the old count, so old values 0 through 10 allow 11
            // retries. After that this branch fails, no case matches and nothing is stored. The
            // count is never reset.
            reconnectAttempts++ <= maxReconnectAttempts -> {
                logMessage("binder bad! reconnect!")
                GainCrystalsServiceHelper.service = null
                callback.unbind(this)
                UIThread.post(Runnable { callback.bind(this) })
            }
        } }
    

    private fun logMessage(s: String) {
        Log.i("application", s)
    }

    interface Callback {
        fun bind(connection: ServiceConnection)

        fun unbind(connection: ServiceConnection)
    }
}
