/*
 * Publishes points after an energy exchange attempt: OK sends the pack's updated points data,
 * NOT_ENOUGH_ENERGY sends the points value carried by the result, and other results send nothing.
 */
package com.prinevo.sociali

import com.torbelia.filelogger.Logger
import com.prinevo.neutrinosdk.server.workers.energy.exchangeCrystals.ExchangeEnergyResult

internal class ExchangeEnergyHandler private constructor() {
    companion object {
        val instance: ExchangeEnergyHandler = ExchangeEnergyHandler()
    }

    fun exchangeEnergyResult(it: ExchangeEnergyResult) {
        Logger.i("DataUpdater", "exchange energy result: $it")

        if (it == ExchangeEnergyResult.OK) {
            DataObserver.update(it.pack.userPointsData)
        } else if (it == ExchangeEnergyResult.NOT_ENOUGH_ENERGY) {
            DataObserver.update(it.points)
        }
    }
}
