/*
 * Sends an inviter id to the server through RxClient and turns the reply into view commands. A
 * named flag blocks a second request while one is pending. Step.START goes out before the request.
 * Step.STOP follows on both success and failure, then either the reward amounts or an Error value.
 */
package com.prinevo.sociali.activities.launch.fragments.inviter

import com.arellomobile.mvp.InjectViewState
import com.elbedor.sticker.Sticker
import com.prinevo.neutrinosdk.server.workers.referral.specifyInviter.SpecifyInviterResult
import com.prinevo.sociali.RxClient
import com.prinevo.sociali.mvp.RxMvpPresenter

@InjectViewState
class MvpInviterPresenter: RxMvpPresenter<MvpInviterView>() {

    companion object {
        const val TAG = "MvpInviterPresenter"

        private const val SPECIFY_INVITER_FLAG = "specify_inviter"
    }

    /**
     * If the flag is still set from an unfinished request, the call returns at once. Both handlers
     * clear the flag, so a new attempt is allowed after either outcome.
     */
    fun specifyInviter(inviter: Long) {
        if (getFlag(SPECIFY_INVITER_FLAG)) return
        enableFlag(SPECIFY_INVITER_FLAG)

        viewState.setStep(MvpInviterView.Step.START)

        attachSubscription(RxClient.specifyInviterAsync(inviter)
                .subscribe({ result ->
                    disableFlag(SPECIFY_INVITER_FLAG)
                    // STOP is sent before the result or error, so the view leaves its progress
                    // state first.
                    viewState.setStep(MvpInviterView.Step.STOP)

                    Sticker.i(TAG, "specify inviter result: $result")
                    when (result) {
                        SpecifyInviterResult.OK -> {
                            // Only the OK result has its pack read for the crystals and energy
                            // granted.
                            viewState.onInviterSpecified(MvpInviterView.Result(
                                    result.pack.gotCrystals,
                                    result.pack.gotEnergy)
                            )
                        }
                        SpecifyInviterResult.YOU_ARE_AND_OLD_USER ->
                            viewState.setError(MvpInviterView.Error.YOU_ARE_AND_OLD_USER)

                        SpecifyInviterResult.CAN_NOT_SPECIFY ->
                            viewState.setError(MvpInviterView.Error.CAN_NOT_SPECIFY)

                        SpecifyInviterResult.NO_SUCH_USER ->
                            viewState.setError(MvpInviterView.Error.NO_SUCH_USER)

                        SpecifyInviterResult.ALREADY_HAS_INVITER ->
                            viewState.setError(MvpInviterView.Error.ALREADY_HAS_INVITER)

                        else -> viewState.setError(MvpInviterView.Error.SMT_WENT_WRONG)
                    }
                }, {
                    // Stream errors, such as a failed request, end with the same generic error as
                    // an unrecognized result.
                    it.printStackTrace()
                    disableFlag(SPECIFY_INVITER_FLAG)
                    viewState.setStep(MvpInviterView.Step.STOP)
                    viewState.setError(MvpInviterView.Error.SMT_WENT_WRONG)
                }))

    }

}
