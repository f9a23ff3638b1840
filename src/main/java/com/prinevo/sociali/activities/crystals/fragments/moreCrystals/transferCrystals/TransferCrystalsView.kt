/*
 * Lists the commands the transfer presenter sends to its screen and the failure kinds it can
 * report. With AddToEndSingleStrategy on the interface, Moxy keeps only the latest call of each
 * command and replays it when a view re-attaches.
 */
package com.prinevo.sociali.activities.crystals.fragments.moreCrystals.transferCrystals

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.prinevo.neutrinosdk.server.workers.common.data.HintForFakeUser

@StateStrategyType(AddToEndSingleStrategy::class)
interface TransferCrystalsView : MvpView {

    enum class Error {
        SMT_WENT_WRONG,
        BACKEND_EXCEPTION,
        NOT_ENOUGH_POINTS,
        NO_SUCH_USER,
        IO_EXCEPTION,
        YOU_ARE_FAKE_USER
    }

    fun onStartOperation()
    fun onSuccessOperation()
    fun onFailureOperation(error: Error)
    fun setFakeHint(hint: HintForFakeUser)

}
