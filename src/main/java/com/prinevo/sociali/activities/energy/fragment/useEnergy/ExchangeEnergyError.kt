/*
 * Integer codes for why an energy exchange failed: backend, I/O or other.
 */
package com.prinevo.sociali.activities.energy.fragment.useEnergy

abstract class ExchangeEnergyError private constructor() {
    companion object {
        const val BACKEND_EXCEPTION = 0
        const val IO_EXCEPTION = 1
        const val SMT_WENT_WRONG = 2
    }
}
