/*
 * Declares the callbacks the order dialog receives from MakeOrderPresenter, all under the
 * SSEStrategy retention strategy.
 */
package com.prinevo.sociali.dialogs.makeOrderDialog

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.prinevo.neutrinosdk.server.workers.common.data.HintForFakeUser
import com.prinevo.sociali.mvp.strategies.SSEStrategy

@StateStrategyType(SSEStrategy::class)
interface MakeOrderView : MvpView {
    /**
     * Failure kinds the presenter maps results onto; SMT_WENT_WRONG covers unlisted results and
     * thrown errors.
     */
    enum class Error {
        CONNECTION_ERROR,
        BACKEND_ERROR,
        NOT_ENOUGH_POINTS,
        INVALID_URL,
        LESS_THEN_MIN_LIKES_COUNT_TO_ORDER,
        PHOTO_REMOVED_EXCEPTION,
        NO_SUCH_POST_EXCEPTION,
        PARSE_EXCEPTION,
        NOT_ENOUGH_ENERGY,
        ORDER_TO_BIG,
        SMT_WENT_WRONG,
        YOU_ARE_FAKE_USER
    }


    fun onError(error: Error)
    /**
     * isNew is true for a created order and false for an updated one.
     */
    fun onSuccess(isNew: Boolean)
    fun onStartMakingOrder()
    fun setHint(hint: HintForFakeUser)
}
