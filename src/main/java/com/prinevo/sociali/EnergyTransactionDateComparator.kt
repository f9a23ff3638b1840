/*
 * Compares by millisecond timestamp with the arguments swapped, so later dates sort earlier.
 */
package com.prinevo.sociali

import com.prinevo.neutrinosdk.server.workers.energy.data.AggregatedEnergyTransaction

// Orders transactions newest first.
class EnergyTransactionDateComparator : Comparator<AggregatedEnergyTransaction> {
    /**
     * E.g. times 100 and 200 give compareValues(200, 100) > 0, placing 200 first.
     */
    override fun compare(first: AggregatedEnergyTransaction, second: AggregatedEnergyTransaction): Int = compareValues(second.date.time, first.date.time)
}
