/*
 * Asks RxClient for the daily bonus and turns the result into view-state calls. isGettingWork
 * blocks a second request while one is in flight, and both callbacks reset it. The subscription is
 * stored under the key "daily_bonus" through attachSubscription, and that key is unsubscribed
 * before each new request. A GOT result sends the bonus amount and the new state.
 * ALREADY_GOT_TODAY sends the state and an error. Other results and stream errors send only an
 * error.
 */
package com.prinevo.sociali.activities.main.components

import com.arellomobile.mvp.InjectViewState
import com.elbedor.sticker.Sticker
import com.prinevo.neutrinosdk.server.workers.common.bonus.get.GetDailyBonusResult
import com.prinevo.sociali.RxClient
import com.prinevo.sociali.mvp.RxMvpPresenter

@InjectViewState
class ProfileSubmenuPresenter : RxMvpPresenter<ProfileSubmenuView>() {
    /**
     * Set when a request starts and cleared in both the success and the error callback. It is
     * readable from outside so callers can check for a pending request.
     */
    var isGettingWork = false
        private set

    fun getDailyBonus() {
        if (!isGettingWork) {
            unsubscribe("daily_bonus")
            isGettingWork = true
            val subscription=RxClient.getDailyBonusAsync()
            val subscription_=subscription.subscribe(
                    {
                        Sticker.lwtf("ok")
                        isGettingWork = false
                        // Results other than the four handled cases, and errors raised by the
                        // stream, all map to SMT_WENT_WRONG.
                        when (it) {
                            // The state is refreshed before the error is shown, so the view still
                            // shows the current bonus state.
                            GetDailyBonusResult.ALREADY_GOT_TODAY -> {
                                viewState.updateDailyBonusState(it.dailyBonusState)
                                viewState.showGetDailyBonusError(ProfileSubmenuView.Error.ALREADY_GOT_TODAY)
                            }
                            GetDailyBonusResult.GOT -> {
                                val pack = it.afterGetDailyBonusPack()
                                val state = pack.dailyBonusState
                                val crystals = pack.gotBonusLikePoints
                                // The amount goes out before the state update, so views receive
                                // the calls in that order.
                                viewState.onGotDailyBonus(crystals)
                                viewState.updateDailyBonusState(state)
                            }
                            GetDailyBonusResult.BACKEND_EXCEPTION -> viewState.showGetDailyBonusError(ProfileSubmenuView.Error.BACKEND_EXCEPTION)
                            GetDailyBonusResult.IO_EXCEPTION -> viewState.showGetDailyBonusError(ProfileSubmenuView.Error.IO_EXCEPTION)
                            else -> viewState.showGetDailyBonusError(ProfileSubmenuView.Error.SMT_WENT_WRONG)
                        }
                        Sticker.lwtf("done")
                    },
                    {
                        // Resetting the flag here as well is needed, or every later
                        // getDailyBonus() call would be ignored.
                        isGettingWork = false
                        it.printStackTrace()
                        viewState.showGetDailyBonusError(ProfileSubmenuView.Error.SMT_WENT_WRONG)
                    }
            )
            attachSubscription("daily_bonus",subscription_)
        }
    }
}
