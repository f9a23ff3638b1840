/*
 * Sorts the loaded energy transactions newest first, in place, and then hands the whole stats
 * object to DataObserver.
 */
package com.prinevo.sociali

import com.torbelia.filelogger.Logger
import com.prinevo.neutrinosdk.server.workers.energy.data.EnergyStats

internal class EnergyStatsHandler private constructor() {
    companion object {
        val instance: EnergyStatsHandler = EnergyStatsHandler()
    }

    fun energyStatsLoaded(it: EnergyStats) {
        Logger.i("DataUpdater", "loaded energy stats result: $it")

        val transactions = it.transactions
        // Lists with zero or one transaction are already ordered, so the sort is skipped.
        if (transactions.size > 1) {
            transactions.sortWith(EnergyTransactionDateComparator())
        }
        DataObserver.updateEnergyStats(it)
    }
}
