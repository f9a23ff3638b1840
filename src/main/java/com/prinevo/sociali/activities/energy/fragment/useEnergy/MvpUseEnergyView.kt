/*
 * Declares the contract a presenter drives for the energy screen: energy, restore price, exchange
 * items and packs, plus Int-coded errors, responses and statuses. Each method's Moxy strategy
 * decides whether the call is kept for replay to a view that attaches later.
 */
package com.prinevo.sociali.activities.energy.fragment.useEnergy

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.prinevo.neutrinosdk.server.workers.common.data.AfterExchangeEnergyPack
import com.prinevo.neutrinosdk.server.workers.energy.data.EnergyToCrystalsExchangeItem

interface MvpUseEnergyView : MvpView {

    /**
     * AddToEndSingleStrategy keeps only the latest call of this method queued, so a recreated view
     * gets the current price, not every past one.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setRestoreEnergyPrice(restoreEnergyPrice: Int)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setEnergy(energy: Int)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setItems(items: List<EnergyToCrystalsExchangeItem>)

    /**
     * SkipStrategy delivers the error only to views attached right now and never queues it, so a
     * later view does not see it.
     */
    @StateStrategyType(SkipStrategy::class)
    fun setExchangeEnergyError(error: Int)

    @StateStrategyType(SkipStrategy::class)
    fun setLoadPacksError(error: Int)

    @StateStrategyType(SkipStrategy::class)
    fun setRestoreEnergyError(error: Int)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setEnergyToCrystalsExchangePack(pack: AfterExchangeEnergyPack)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setOptimalCrystalsCount(count: Int)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun onHasData()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setRestoreEnergyResponse(result: Int)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setExchangeEnergyResponse(result: Int)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setLoadPacksStatus(status: Int)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setRestoreEnergyStatus(status: Int)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setExchangeEnergyStatus(status: Int)
}
