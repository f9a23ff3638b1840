/*
 * Int codes for restore-energy responses; abstract with a private constructor, so only its
 * constants are used.
 */
package com.prinevo.sociali.activities.energy.fragment.useEnergy

abstract class RestoreEnergyResponse private constructor() {

    companion object {
        const val OK = 0
        const val NOT_NEEDED = 1
        const val NOT_ENOUGH_POINTS = 2
    }
}
