/*
 * Runs a screen where the user restores energy, loads the packs that trade energy for crystals,
 * and makes such a trade. On first attach it seeds the view from MemoryCache. Each user action
 * then runs one RxClient request, guarded by a string flag so that a repeat call is ignored while
 * that request is open. Each success or failure reaches the view as a status, a response or an
 * error value. The fields energy and exchangeItems feed updateOptimalCrystalsCount, which runs
 * again after each change to either and does its work off the main thread.
 */
package com.prinevo.sociali.activities.energy.fragment.useEnergy

import com.arellomobile.mvp.InjectViewState
import com.elbedor.sticker.Sticker
import com.prinevo.neutrinosdk.server.exceptions.BackendException
import com.prinevo.neutrinosdk.server.workers.energy.data.EnergyToCrystalsExchangeItem
import com.prinevo.neutrinosdk.server.workers.energy.exchangeCrystals.ExchangeEnergyResult
import com.prinevo.neutrinosdk.server.workers.energy.restoreEnergy.RestoreEnergyResult
import com.prinevo.sociali.DataObserver
import com.prinevo.sociali.RxClient
import com.prinevo.sociali.eventBusWrapper.EventBusWrapper
import com.prinevo.sociali.mvp.RxMvpPresenter
import com.prinevo.sociali.storage.MemoryCache
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.io.IOException

@InjectViewState
class MvpUseEnergyPresenter : RxMvpPresenter<MvpUseEnergyView>() {

    companion object {
        const val TAG = "MvpUseEnergyPresenter"
        private const val RESTORE_FLAG = "restore"
        private const val LOAD_PACKS_FLAG = "load_packs"
        private const val EXCHANGE_FLAG = "exchange"
    }

    /**
     * Last known energy. It stays 0 until the cache, a response or an event sets it, and any value
     * of 0 or below makes the optimal count 0.
     */
    private var energy = 0

    /**
     * Working copy of the packs, read only by updateOptimalCrystalsCount and replaced in full by
     * each successful load.
     */
    private val exchangeItems = arrayListOf<EnergyToCrystalsExchangeItem>()

    /**
     * Registers at construction, so it pairs with the unregister in onDestroy rather than with
     * view attach and detach.
     */
    init {
        EventBusWrapper.register(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        MemoryCache.userPoints?.let {
            energy = it.energyAsInt
            viewState.setEnergy(energy)
        }
        MemoryCache.energyStatsObj?.let {
            viewState.setRestoreEnergyPrice(it.restoreEnergyPrice)
        }
        val items = MemoryCache.exchangeEnergyItems
        exchangeItems.addAll(items)
        // With nothing cached, the packs are fetched; otherwise the cached list is shown at once
        // and no request is made.
        if (items.isEmpty()) {
            updatePacks()
        } else {
            viewState.setItems(items)
            viewState.onHasData()
        }
        // Computes from whatever the cache held, so the count can show before the network answers.
        updateOptimalCrystalsCount()
        updateEnergy()
    }

    fun restoreEnergy() {
        // Skips the call while a restore is still open; the flag is cleared on both the success
        // and the error path.
        if (getFlag(RESTORE_FLAG)) {
            return
        }
        enableFlag(RESTORE_FLAG)
        viewState.setRestoreEnergyStatus(RestoreEnergyStatus.START)
        attachSubscription(RESTORE_FLAG, true, RxClient.restoreEnergy().subscribe({
            disableFlag(RESTORE_FLAG)
            viewState.setRestoreEnergyStatus(RestoreEnergyStatus.STOP)
            // All three results carry fresh points, so each updates energy and the count before
            // sending its response. A null result fails the `!!` check, and any other value
            // throws.
            when (it!!) {
                RestoreEnergyResult.OK -> {
                    energy = it.points.energyAsInt
                    updateOptimalCrystalsCount()
                    viewState.setRestoreEnergyResponse(RestoreEnergyResponse.OK)
                }
                RestoreEnergyResult.NOT_ENOUGH_POINTS -> {
                    energy = it.points.energyAsInt
                    updateOptimalCrystalsCount()
                    viewState.setRestoreEnergyResponse(RestoreEnergyResponse.NOT_ENOUGH_POINTS)
                }
                RestoreEnergyResult.NOT_NEEDED -> {
                    energy = it.points.energyAsInt
                    updateOptimalCrystalsCount()
                    viewState.setRestoreEnergyResponse(RestoreEnergyResponse.NOT_NEEDED)
                }
                else -> throw UnsupportedOperationException()
            }
        }, {
            // The flag and the STOP status are reset before the error type is mapped, so the view
            // can retry after any failure.
            Sticker.e(TAG, "", it)
            disableFlag(RESTORE_FLAG)
            viewState.setRestoreEnergyStatus(RestoreEnergyStatus.STOP)
            when (it) {
                is BackendException -> viewState.setRestoreEnergyError(RestoreEnergyError.BACKEND_EXCEPTION)
                is IOException -> viewState.setRestoreEnergyError(RestoreEnergyError.IO_EXCEPTION)
                else -> viewState.setRestoreEnergyError(RestoreEnergyError.SMT_WENT_WRONG)
            }
        }))
    }

    fun updatePacks() {
        if (getFlag(LOAD_PACKS_FLAG)) {
            return
        }
        enableFlag(LOAD_PACKS_FLAG)
        viewState.setLoadPacksStatus(LoadPacksStatus.START)
        attachSubscription(LOAD_PACKS_FLAG, true, RxClient.loadCrystalsExchangePackAsync().subscribe({
            disableFlag(LOAD_PACKS_FLAG)
            viewState.setLoadPacksStatus(LoadPacksStatus.STOP)
            // The result is a pair of the pack and the energy stats. Only the stats are written
            // back to MemoryCache here, which lets the next attach show the restore price.
            val pack = it.first
            val energyStatsObj = it.second
            MemoryCache.energyStatsObj = energyStatsObj
            val items = pack.items
            // onHasData fires only for a non-empty list, but setItems still runs and can clear the
            // list shown.
            if (items.isNotEmpty()) {
                viewState.onHasData()
            }
            exchangeItems.clear()
            exchangeItems.addAll(items)
            viewState.setItems(items)
            viewState.setRestoreEnergyPrice(energyStatsObj.restoreEnergyPrice)
            updateOptimalCrystalsCount()
        }, {
            Sticker.e(TAG, "", it)
            disableFlag(LOAD_PACKS_FLAG)
            viewState.setLoadPacksStatus(LoadPacksStatus.STOP)
            when (it) {
                is IOException -> viewState.setLoadPacksError(LoadPacksError.IO_EXCEPTION)
                is BackendException -> viewState.setLoadPacksError(LoadPacksError.BACKEND_EXCEPTION)
                else -> viewState.setLoadPacksError(LoadPacksError.SMT_WENT_WRONG)
            }
        }))
    }

    fun exchangeEnergy(pack: EnergyToCrystalsExchangeItem) {
        if (getFlag(EXCHANGE_FLAG)) {
            return
        }
        enableFlag(EXCHANGE_FLAG)
        viewState.setExchangeEnergyStatus(ExchangeEnergyStatus.START)
        // Only the pack id is sent; the server answers with the updated pack.
        attachSubscription(EXCHANGE_FLAG, true, RxClient.exchangeEnergyAsync(pack.id).subscribe({
            disableFlag(EXCHANGE_FLAG)
            viewState.setExchangeEnergyStatus(ExchangeEnergyStatus.STOP)
            when (it!!) {
                ExchangeEnergyResult.OK -> {
                    val afterPack = it.pack
                    viewState.setExchangeEnergyResponse(ExchangeEnergyResponse.OK)
                    viewState.setEnergyToCrystalsExchangePack(afterPack)
                    // On OK, energy comes from the returned pack's user points, not from
                    // it.points.
                    energy = afterPack.userPointsData.energyAsInt
                    updateOptimalCrystalsCount()
                }
                ExchangeEnergyResult.NOT_ENOUGH_ENERGY -> {
                    energy = it.points.energyAsInt
                    updateOptimalCrystalsCount()
                    viewState.setExchangeEnergyResponse(ExchangeEnergyResponse.NOT_ENOUGH_ENERGY)
                }
                else -> throw UnsupportedOperationException(it.toString())
            }
        }, {
            Sticker.e(TAG, "", it)
            disableFlag(EXCHANGE_FLAG)
            viewState.setExchangeEnergyStatus(ExchangeEnergyStatus.STOP)
            when (it) {
                is BackendException -> viewState.setExchangeEnergyError(ExchangeEnergyError.BACKEND_EXCEPTION)
                is IOException -> viewState.setExchangeEnergyError(ExchangeEnergyError.IO_EXCEPTION)
                else -> viewState.setExchangeEnergyError(ExchangeEnergyError.SMT_WENT_WRONG)
            }
        }))
    }

    private fun updateOptimalCrystalsCount() {
        // With no energy nothing can be bought, so 0 is sent without scheduling any work.
        if (energy <= 0) {
            viewState.setOptimalCrystalsCount(0)
            return
        }
        // Snapshots of the list and the energy, so the background work does not see later changes
        // to either field.
        val itemsLocal = ArrayList<EnergyToCrystalsExchangeItem>(exchangeItems)
        val energyLocal = energy
        if (itemsLocal.isNotEmpty()) {
            // Greedily spends the available energy on packs, highest rank first
            val observable = Observable.defer {
                var crystalsCount = 0
                var energyLeft = energyLocal
                val items = ArrayList<EnergyToCrystalsExchangeItem>().apply { addAll(itemsLocal) }
                if (items.size > 1) {
                    items.sortByDescending { it.rank }
                }
                // Example: energy 10, packs sorted as A (price 4, 5 crystals) then B (price 3, 2
                // crystals). A is taken twice, leaving 2 energy and 10 crystals. B costs 3, more
                // than the 2 left, so the result is 10. The order follows rank, not the crystals
                // per unit of energy.
                items.forEach {
                    if (energyLeft <= 0) {
                        // Acts as continue: once energy runs out, every later pack is skipped.
                        return@forEach
                    }
                    while (true) {
                        if (energyLeft >= it.energyPrice) {
                            crystalsCount += it.crystalsAmount
                            energyLeft -= it.energyPrice
                        } else {
                            break
                        }
                    }
                }
                return@defer Observable.just(crystalsCount)
            }
            // The sum is computed on the computation scheduler and delivered to the view on the
            // main thread.
            attachSubscription(observable.toSingle().subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe {
                viewState.setOptimalCrystalsCount(it)
            })
        } else {
            viewState.setOptimalCrystalsCount(0)
        }
    }

    /**
     * MAIN delivery keeps the viewState calls on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DataObserver.UserPointsChangingEvent) {
        val energyAsInt = event.data.energyAsInt
        // The count is computed again only when energy really changes, but setEnergy is always
        // sent.
        if (energy != energyAsInt) {
            energy = energyAsInt
            updateOptimalCrystalsCount()
        }
        viewState.setEnergy(event.data.energyAsInt)
    }

    /**
     * Only starts a load of user points and returns nothing.
     */
    fun updateEnergy() {
        RxClient.global.loadUserPoints()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register in init; without it the event bus would keep calling a destroyed
        // presenter.
        EventBusWrapper.unregister(this)
    }
}
