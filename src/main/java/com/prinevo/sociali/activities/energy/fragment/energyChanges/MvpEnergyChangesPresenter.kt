/*
 * Shows energy transactions from MemoryCache when stats are cached, and otherwise fetches them
 * through RxClient. Each fetch runs under the UPDATE key, which names both a busy flag and the
 * stored subscription. The view gets START before the request and STOP after either outcome, then
 * the items or an error kind. When the UPDATE subscription is dropped, onUnsubscribed clears the
 * flag so a later update() can start again.
 */
package com.prinevo.sociali.activities.energy.fragment.energyChanges

import com.arellomobile.mvp.InjectViewState
import com.elbedor.sticker.Sticker
import com.prinevo.neutrinosdk.server.exceptions.BackendException
import com.prinevo.sociali.RxClient
import com.prinevo.sociali.mvp.RxMvpPresenter
import com.prinevo.sociali.storage.MemoryCache
import java.io.IOException

@InjectViewState
class MvpEnergyChangesPresenter : RxMvpPresenter<MvpEnergyChangesView>() {
    companion object {
        const val TAG = "MvpEnergyChangesPresenter"
        private val UPDATE = "update"
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Cached stats take priority over a fetch: with stats present, no request is made, and an
        // empty transaction list sends nothing to the view.
        val energyStatsObj = MemoryCache.energyStatsObj
        if (energyStatsObj != null) {
            if (energyStatsObj.transactions.isNotEmpty()) {
                viewState.setItems(energyStatsObj.transactions)
            }
        } else {
            update()
        }

    }

    fun update() {
        // the flag keeps a second load from starting while one is still running
        if (!getFlag(UPDATE)) {
            enableFlag(UPDATE)
            unsubscribe(UPDATE)
            viewState.setUpdateTransactionsStatus(MvpEnergyChangesView.UpdateTransactionsStatus.START)
            // Success clears the flag before pushing items, and failure clears it first, so either
            // outcome lets the next update() run.
            attachSubscription(UPDATE,
                    RxClient.loadEnergyStatsAsync()
                            .subscribe({ stats ->
                                viewState.setUpdateTransactionsStatus(MvpEnergyChangesView.UpdateTransactionsStatus.STOP)
                                disableFlag(UPDATE)
                                viewState.setItems(stats.transactions)
                            }, { e ->
                                disableFlag(UPDATE)
                                viewState.setUpdateTransactionsStatus(MvpEnergyChangesView.UpdateTransactionsStatus.STOP)
                                Sticker.e(TAG, "update energy changes", e)
                                // The first matching branch picks the error, and any other
                                // Throwable, including runtime errors, falls through to
                                // SMT_WENT_WRONG.
                                if (e is IOException) {
                                    viewState.setUpdateTransactionsError(MvpEnergyChangesView.UpdateTransactionsError.IO_EXCEPTION)
                                } else if (e is BackendException) {
                                    viewState.setUpdateTransactionsError(MvpEnergyChangesView.UpdateTransactionsError.BACKEND_EXCEPTION)
                                } else {
                                    viewState.setUpdateTransactionsError(MvpEnergyChangesView.UpdateTransactionsError.SMT_WENT_WRONG)
                                }
                            }))
        }
    }

    /**
     * Stops the busy flag from staying set when the UPDATE subscription is dropped without
     * reaching either callback.
     */
    override fun onUnsubscribed(key: String) {
        super.onUnsubscribed(key)
        if (key == UPDATE) {
            disableFlag(UPDATE)
        }
    }


}
