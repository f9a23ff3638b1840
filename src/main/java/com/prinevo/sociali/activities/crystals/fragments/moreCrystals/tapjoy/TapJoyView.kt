/*
 * The view side of the Tapjoy controller receives the connection state, earned points amounts and
 * the offerwall content state through these callbacks.
 */
package com.prinevo.sociali.activities.crystals.fragments.moreCrystals.tapjoy

interface TapJoyView {
    fun setConnectionStatus(status: ConnectionStatus)
    fun onGottenLikePoints(amount: Int)
    fun setOfferwallContentStatus(status: OfferwallContentStatus)

    enum class OfferwallContentStatus {
        AVAILABLE, UNAVAILABLE, IN_PROGRESS
    }

    enum class ConnectionStatus {
        CONNECTED, DISCONNECTED, IN_PROGRESS
    }
}
