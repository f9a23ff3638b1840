/*
 * Applies a paired exchange-pack result and energy-stats result to DataUpdater, sorting the stats'
 * transactions newest first in place before the stats are handed over.
 */
package com.prinevo.sociali

import com.prinevo.neutrinosdk.server.workers.common.points.energy.getStats.GetEnergyStatsResult
import com.prinevo.neutrinosdk.server.workers.energy.getExchangePack.GetExchangePackResult
import rx.functions.Action1

internal object EnergyPackUpdater : Action1<Pair<GetExchangePackResult, GetEnergyStatsResult>> {
    override fun call(pair: Pair<GetExchangePackResult, GetEnergyStatsResult>) {
        val transactions = pair.second.stats.transactions

        // A list with zero or one entry needs no sorting.
        if (transactions.size > 1) {
            transactions.sortByDescending { it.date.time }
        }

        DataUpdater.fromEnergyToCrystalsExchangePack().invoke(pair.first.pack)

        DataUpdater.fromEnergyStats().invoke(pair.second.stats)
    }
}
