/*
 * Sends a crystal transfer to the user behind a short link and reports its progress to
 * TransferCrystalsView. A call raises a flag keyed by the short link, tells the view the operation
 * started, and subscribes to the async request. Both the result and error callbacks lower the flag
 * before reporting, so a later transfer to that link can start. Server results map one to one onto
 * view errors, and unknown results become SMT_WENT_WRONG.
 */
package com.prinevo.sociali.activities.crystals.fragments.moreCrystals.transferCrystals

import com.arellomobile.mvp.InjectViewState
import com.prinevo.neutrinosdk.server.workers.common.points.transfer.TransferCrystalsRequest
import com.prinevo.neutrinosdk.server.workers.common.points.transfer.TransferCrystalsResult
import com.prinevo.sociali.RxClient
import com.prinevo.sociali.mvp.RxMvpPresenter

@InjectViewState
class TransferCrystalsPresenter : RxMvpPresenter<TransferCrystalsView>() {

    fun transfer(shortLink: String, crystals: Int) {
        // one running transfer per short link
        val flag = "transfer_$shortLink"

        // While the flag for this link is still set, a repeated call returns without sending a
        // request or notifying the view.
        if (!getFlag(flag)) {
            setFlag(flag, true)
            // Drops any subscription kept under the same key, since a new one is attached under
            // that key once the request is started.
            unsubscribe(flag)

            viewState.onStartOperation()

            val subscription = RxClient.transferCrystalsAsync(TransferCrystalsRequest(
                    shortLink,
                    crystals
            )).subscribe(
                    {
                        setFlag(flag, false)

                        when (it) {
                            TransferCrystalsResult.OK -> viewState.onSuccessOperation()
                            TransferCrystalsResult.IO_EXCEPTION -> viewState.onFailureOperation(TransferCrystalsView.Error.IO_EXCEPTION)
                            TransferCrystalsResult.BACKEND_EXCEPTION -> viewState.onFailureOperation(TransferCrystalsView.Error.BACKEND_EXCEPTION)
                            TransferCrystalsResult.NOT_ENOUGH_POINTS -> viewState.onFailureOperation(TransferCrystalsView.Error.NOT_ENOUGH_POINTS)
                            TransferCrystalsResult.NO_SUCH_USER -> viewState.onFailureOperation(TransferCrystalsView.Error.NO_SUCH_USER)
                            // The hint is pushed before the failure so the view already holds it
                            // when it handles YOU_ARE_FAKE_USER.
                            TransferCrystalsResult.YOU_ARE_FAKE_USER -> {
                                val h = it.hint
                                viewState.setFakeHint(h)
                                viewState.onFailureOperation(TransferCrystalsView.Error.YOU_ARE_FAKE_USER)
                            }
                            else -> viewState.onFailureOperation(TransferCrystalsView.Error.SMT_WENT_WRONG)
                        }
                    },
                    {
                        setFlag(flag, false)
                        it.printStackTrace()
                        viewState.onFailureOperation(TransferCrystalsView.Error.SMT_WENT_WRONG)
                    }
            )

            attachSubscription(flag, subscription)
        }
    }

}
