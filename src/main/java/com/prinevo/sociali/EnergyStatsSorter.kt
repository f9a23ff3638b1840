/*
 * Sorts the energy stats' transactions in place, newest date first, so whoever holds the same
 * EnergyStats object sees the new order.
 */
package com.prinevo.sociali

import com.prinevo.neutrinosdk.server.workers.energy.data.EnergyStats
import rx.functions.Action1

internal object EnergyStatsSorter : Action1<EnergyStats> {
    override fun call(energyStats: EnergyStats) {
        val transactions = energyStats.transactions

        if (transactions.size > 1) {
            transactions.sortByDescending { it.date.time }
        }
    }
}
