/*
 * Loads the rewards of one referral into an MvpRewardsView, showing cached rewards on attach and
 * otherwise fetching them from the server through update(). A named flag lets only one request run
 * at a time and is cleared on both success and failure. On success the view gets the
 * further-rewards list first, then crystal totals computed on a computation thread and delivered
 * on the main thread. Failures are turned into a backend, connection or generic error code.
 */
package com.prinevo.sociali.activities.referralRewards

import com.arellomobile.mvp.InjectViewState
import com.prinevo.neutrinosdk.server.exceptions.BackendException
import com.prinevo.neutrinosdk.server.workers.referral.data.Referral
import com.prinevo.sociali.RxClient
import com.prinevo.sociali.mvp.RxMvpPresenter
import com.prinevo.sociali.storage.MemoryCache
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.io.IOException

@InjectViewState
class MvpRewardsPresenter(val referral: Referral) : RxMvpPresenter<MvpRewardsView>() {
    companion object {
        const val TAG = "MvpRewardsPresenter"
        const val ID = "mvp_rewards_presenter"
        private val updateRewardsFlag = "updat_rewards_flag"
    }

    override fun attachView(view: MvpRewardsView?) {
        super.attachView(view)
        val cachedRewards = MemoryCache.getRewardsForReferral(referral.id)
        if (null != cachedRewards) {
            viewState.setRewards(cachedRewards)
        } else {
            update()
        }
    }

    fun update() {
        // While a request is pending the flag stays set, so repeated calls, such as a second
        // attach, do nothing.
        if (!getFlag(updateRewardsFlag)) {
            enableFlag(updateRewardsFlag)
            viewState.setUpdateState(UpdateState.UPDATE_STATE_START)
            val s = RxClient.getRewordForReferralAsync(referral.id).subscribe({
                data class Pair(val gotten: Int, val future: Int)

                // The flag is cleared before the view is told, so a refresh started from the
                // view's reaction is not ignored.
                disableFlag(updateRewardsFlag)
                viewState.setUpdateState(UpdateState.UPDATE_STATE_STOP)
                viewState.setRewards(it.furtherReward)

                // crystal totals are summed off the main thread
                Observable.defer {
                    /**
                     * The defer lambda takes no parameter, so it here is the server response; for
                     * example, consumed rewards of 5 and 10 crystals and one further reward of 20
                     * give gotten 15 and future 20.
                     */
                    var gotten = 0
                    var future = 0
                    for (c in it.consumedRewards) {
                        gotten += c.gotCrystals
                    }
                    for (referralReward in it.furtherReward) {
                        future += referralReward.reward.crystalsRewardForInviter
                    }
                    Observable.just(Pair(gotten, future))
                }.subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe {
                    viewState.setCounters(it.gotten, it.future)
                }
            }, {
                it.printStackTrace()
                disableFlag(updateRewardsFlag)
                viewState.setUpdateState(UpdateState.UPDATE_STATE_STOP)
                // Each failure reports exactly one error code, with BackendException tested before
                // IOException.
                if (it is BackendException) {
                    viewState.setUpdateError(UpdateError.UPDATE_ERROR_BACKEND)
                } else if (it is IOException) {
                    viewState.setUpdateError(UpdateError.UPDATE_ERROR_CONNECTION)
                } else {
                    viewState.setUpdateError(UpdateError.UPDATE_ERROR_SMT_WENT_WRONG)
                }
            })
            attachSubscription(s)
        }
    }
}
