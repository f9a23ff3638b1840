/*
 * Integer codes marking when an update starts and when it stops.
 */
package com.prinevo.sociali.activities.referralRewards

class UpdateState {
    companion object {
        const val UPDATE_STATE_START = 0
        const val UPDATE_STATE_STOP = 1
    }
}
