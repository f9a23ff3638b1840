/*
 * Unwraps the EnergyStats from a GetEnergyStatsResult, for use as an Rx map step that passes only
 * the payload on.
 */
package com.prinevo.sociali

import com.prinevo.neutrinosdk.server.workers.common.points.energy.getStats.GetEnergyStatsResult
import com.prinevo.neutrinosdk.server.workers.energy.data.EnergyStats
import rx.functions.Func1

internal object EnergyStatsExtractor : Func1<GetEnergyStatsResult, EnergyStats> {
    override fun call(result: GetEnergyStatsResult): EnergyStats = result.stats
}
