/*
 * Integer codes for update failures: backend, connection, and any other error.
 */
package com.prinevo.sociali.activities.referralRewards

class UpdateError {
    companion object {
        const val UPDATE_ERROR_BACKEND = 0
        const val UPDATE_ERROR_CONNECTION = 1
        const val UPDATE_ERROR_SMT_WENT_WRONG = 2
    }
}
