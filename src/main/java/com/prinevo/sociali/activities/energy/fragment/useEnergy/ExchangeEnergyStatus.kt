/*
 * Integer codes marking the start and stop of an energy exchange.
 */
package com.prinevo.sociali.activities.energy.fragment.useEnergy

abstract class ExchangeEnergyStatus {
    companion object {
        const val START = 0
        const val STOP = 1
    }
}
