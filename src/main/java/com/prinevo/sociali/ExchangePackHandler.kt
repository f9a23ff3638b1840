/*
 * Logs a loaded energy-to-crystals exchange pack and stores its items in MemoryCache; no
 * DataObserver update is made here, so readers must fetch the items from the cache.
 */
package com.prinevo.sociali

import com.torbelia.filelogger.Logger
import com.prinevo.neutrinosdk.server.workers.energy.data.EnergyToCrystalsExchangePack
import com.prinevo.sociali.storage.MemoryCache

internal class ExchangePackHandler private constructor() {
    companion object {
        val instance = ExchangePackHandler()
    }

    fun exchangePackLoaded(it: EnergyToCrystalsExchangePack) {
        Logger.i("DataUpdater", "load exchange energy pack result: $it")

        MemoryCache.setExchangeEnergyItems(it.items)
    }
}
