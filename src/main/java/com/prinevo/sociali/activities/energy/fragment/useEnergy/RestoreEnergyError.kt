/*
 * Int codes for restore-energy errors; with a private constructor, no instance is made.
 */
package com.prinevo.sociali.activities.energy.fragment.useEnergy

abstract class RestoreEnergyError private constructor() {

    companion object {
        const val BACKEND_EXCEPTION = 0
        const val IO_EXCEPTION = 1
        const val SMT_WENT_WRONG = 2
    }
}
