/*
 * Handles connectivity broadcasts by reading the active network and passing the result to the
 * activity the lifecycle observer currently holds, if any.
 */
package com.dorteza.android.common.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.dorteza.android.common.ActivityLifeCycleObserver
import utils.network.NetworkUtils.getConnectivityManager

class ConnectivityReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val connMgr = getConnectivityManager(context)
        val activeNetwork = connMgr.activeNetworkInfo
        // A network that is still connecting counts as connected here, unlike in
        // checkConnectivity.
        val isConnected = if (activeNetwork != null) activeNetwork.isConnectedOrConnecting else false

        val currentActivity = ActivityLifeCycleObserver.currentActivity
        currentActivity?.networkConnectionChanged(isConnected)
    }
}
