/*
 * Integer result codes for an energy exchange: success or not enough energy.
 */
package com.prinevo.sociali.activities.energy.fragment.useEnergy

abstract class ExchangeEnergyResponse {
    companion object {
        const val OK = 0
        const val NOT_ENOUGH_ENERGY = 1
    }
}
