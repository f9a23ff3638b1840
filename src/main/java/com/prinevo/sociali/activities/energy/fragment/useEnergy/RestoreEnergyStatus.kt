/*
 * Int codes START and STOP for restore-energy status; the class cannot be instantiated.
 */
package com.prinevo.sociali.activities.energy.fragment.useEnergy

abstract class RestoreEnergyStatus private constructor() {

    companion object {

        const val START = 0
        const val STOP = 1
    }
}
