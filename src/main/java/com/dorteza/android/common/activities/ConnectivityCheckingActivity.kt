/*
 * Tracks whether the device has a usable network and reports it to subclasses through
 * onNetworkConnectionChanged. When monitoringConnectivity is set, a check runs on each resume, and
 * broadcasts push status in through networkConnectionChanged.
 */
package com.dorteza.android.common.activities

import utils.network.NetworkUtils.getConnectivityManager

abstract class ConnectivityCheckingActivity : ViewActivity() {

    protected var monitoringConnectivity: Boolean = false

    // Connectivity is only checked while the activity is in the foreground
    private var resumed: Boolean = false

    protected var isNetworkConnected: Boolean = false
        private set


    override fun onResume() {
        super.onResume()
        resumed = true;
        if (monitoringConnectivity) {
            checkConnectivity()
        }
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    fun checkConnectivity() {
        // While paused the call does nothing, so isNetworkConnected keeps its last value.
        if (resumed) {
            val connMgr = getConnectivityManager(this)
            val networkInfo = connMgr.activeNetworkInfo
            if (networkInfo != null) {
                // Requires the network to be both available and connected; a missing active
                // network counts as disconnected.
                isNetworkConnected = networkInfo.isAvailable && networkInfo.isConnected
            } else {
                isNetworkConnected = false
            }
            onNetworkConnectionChanged(isNetworkConnected)
        }
    }

    /**
     * Unlike checkConnectivity, this updates and notifies even while paused.
     */
    internal fun networkConnectionChanged(isConnected: Boolean) {
        isNetworkConnected = isConnected
        onNetworkConnectionChanged(isConnected)
    }

    open fun onNetworkConnectionChanged(isConnected: Boolean) {}
}
