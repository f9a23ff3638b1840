/*
 * Turns a pair of raw results into a pair of their payloads, keeping the order: the exchange pack
 * comes from the first element and the energy stats from the second.
 */
package com.prinevo.sociali

import com.prinevo.neutrinosdk.server.workers.common.points.energy.getStats.GetEnergyStatsResult
import com.prinevo.neutrinosdk.server.workers.energy.data.EnergyStats
import com.prinevo.neutrinosdk.server.workers.energy.data.EnergyToCrystalsExchangePack
import com.prinevo.neutrinosdk.server.workers.energy.getExchangePack.GetExchangePackResult
import rx.functions.Func1

internal object PackAndStatsMapper : Func1<Pair<GetExchangePackResult, GetEnergyStatsResult>, Pair<EnergyToCrystalsExchangePack, EnergyStats>> {
    /**
     * For example, Pair(packResult, statsResult) becomes Pair(packResult.pack, statsResult.stats),
     * so the input order must match the one PackAndStatsZipper builds.
     */
    override fun call(pair: Pair<GetExchangePackResult, GetEnergyStatsResult>):
            Pair<EnergyToCrystalsExchangePack, EnergyStats>
            = Pair(pair.first.pack, pair.second.stats)
}
