/*
 * Combines an exchange-pack result and an energy-stats result into one Pair, with the pack first,
 * for use as a Func2 combiner; PackAndStatsMapper and EnergyPackUpdater read the elements in that
 * order.
 */
package com.prinevo.sociali

import com.prinevo.neutrinosdk.server.workers.common.points.energy.getStats.GetEnergyStatsResult
import com.prinevo.neutrinosdk.server.workers.energy.getExchangePack.GetExchangePackResult
import rx.functions.Func2

internal object PackAndStatsZipper : Func2<GetExchangePackResult, GetEnergyStatsResult, Pair<GetExchangePackResult, GetEnergyStatsResult>> {
    override fun call(packResult: GetExchangePackResult, statsResult: GetEnergyStatsResult): Pair<GetExchangePackResult, GetEnergyStatsResult>
            = Pair(packResult, statsResult)
}
