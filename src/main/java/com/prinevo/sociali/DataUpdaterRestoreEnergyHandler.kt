/*
 * Pushes points to DataObserver after an energy restore attempt.
 */
package com.prinevo.sociali

import com.torbelia.filelogger.Logger
import com.prinevo.neutrinosdk.server.workers.energy.restoreEnergy.RestoreEnergyResult

internal object DataUpdaterRestoreEnergyHandler : (RestoreEnergyResult) -> Unit {

    override operator fun invoke(result: RestoreEnergyResult) {
        handleRestoreEnergyResult(result)
    }

    fun handleRestoreEnergyResult(result: RestoreEnergyResult) {
        Logger.i("DataUpdater", "restore energy result: $result")
        // NOT_ENOUGH_POINTS is treated like OK because it too yields points, so the balance is
        // refreshed when a restore is refused as well.
        if (result == RestoreEnergyResult.OK || result == RestoreEnergyResult.NOT_ENOUGH_POINTS) {
            DataObserver.update(result.getPoints())
        }
    }
}
