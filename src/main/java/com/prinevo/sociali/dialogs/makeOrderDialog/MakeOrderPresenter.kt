/*
 * Sends a like order for one bid and turns its outcome into calls on the dialog's view state.
 * makeOrder checks and sets a flag keyed by the bid and tells the view the order has started. It
 * then subscribes to the asynchronous order request and registers that subscription under the same
 * key. Both callbacks clear the flag first, then map the result onto a success flag or a view
 * Error.
 */
package com.prinevo.sociali.dialogs.makeOrderDialog

import com.arellomobile.mvp.InjectViewState
import com.prinevo.neutrinosdk.clients.result.MakeLikeOrderResult
import com.prinevo.neutrinosdk.server.workers.common.data.HintForFakeUser
import com.prinevo.neutrinosdk.server.workers.likes.data.LikeBid
import com.prinevo.sociali.RxClient
import com.prinevo.sociali.dialogs.makeOrderDialog.MakeOrderView.Error
import com.prinevo.sociali.mvp.RxMvpPresenter
import rx.SingleSubscriber

@InjectViewState
class MakeOrderPresenter : RxMvpPresenter<MakeOrderView>() {
    companion object {
        private var logTag: String = "MakeOrderPresenter"
        /**
         * JvmStatic lets Java callers reach getTAG as a static method of the class.
         */
        @JvmStatic
        fun getTAG() = logTag
    }

    fun makeOrder(bid: LikeBid) {
        // The key is built from the bid's string form, so bids that print the same share one flag
        // and one subscription key.
        val b = "order_$bid"
        // the flag keyed by the bid keeps the same order from being sent twice at once
        if (!getFlag(b)) {
            setFlag(b, true)
            viewState.onStartMakingOrder()
            attachSubscription(b, RxClient.createLikeOrderAsync(bid)
                    .subscribe(object : SingleSubscriber<MakeLikeOrderResult>() {
                        override fun onSuccess(t: MakeLikeOrderResult) {
                            // Cleared before dispatching, so any result, including a refusal, lets
                            // the same bid be ordered again.
                            setFlag(b, false)
                            when (t) {
                                // CREATED reports isNew true and UPDATED reports isNew false, so
                                // the view can tell a new order from an existing one.
                                MakeLikeOrderResult.CREATED -> viewState.onSuccess(true)
                                MakeLikeOrderResult.UPDATED -> viewState.onSuccess(false)


                                MakeLikeOrderResult.NOT_ENOUGH_POINT -> viewState.onError(Error.NOT_ENOUGH_POINTS)
                                MakeLikeOrderResult.INVALID_URL -> viewState.onError(Error.INVALID_URL)
                                MakeLikeOrderResult.LESS_THEN_MIN_LIKES_COUNT_TO_ORDER -> viewState.onError(Error.LESS_THEN_MIN_LIKES_COUNT_TO_ORDER)
                                MakeLikeOrderResult.NOT_ENOUGH_ENERGY -> viewState.onError(Error.NOT_ENOUGH_ENERGY)
                                MakeLikeOrderResult.ORDER_TO_BIG -> viewState.onError(Error.ORDER_TO_BIG)
                                MakeLikeOrderResult.NO_SUCH_POST_EXCEPTION -> viewState.onError(Error.NO_SUCH_POST_EXCEPTION)
                                MakeLikeOrderResult.PARSE_EXCEPTION -> viewState.onError(Error.PARSE_EXCEPTION)
                                MakeLikeOrderResult.IO_EXCEPTION -> viewState.onError(Error.CONNECTION_ERROR)
                                MakeLikeOrderResult.BACKEND_EXCEPTION -> viewState.onError(Error.BACKEND_ERROR)
                                MakeLikeOrderResult.YOU_ARE_FAKE_USER -> {
                                    // The hint is pushed before the error so the view already
                                    // holds it when it reacts to YOU_ARE_FAKE_USER.
                                    val hint: HintForFakeUser = t.hint
                                    viewState.setHint(hint)
                                    viewState.onError(Error.YOU_ARE_FAKE_USER)
                                }

                                else -> viewState.onError(Error.SMT_WENT_WRONG)
                            }
                        }

                        override fun onError(error: Throwable) {
                            // A thrown failure also clears the flag, otherwise this bid could not
                            // be ordered again; the cause is only printed, and the view gets the
                            // generic error.
                            setFlag(b, false)
                            error.printStackTrace()
                            viewState.onError(Error.SMT_WENT_WRONG)
                        }
                    }))
        }
    }
}
