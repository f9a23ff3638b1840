/*
 * Shows an inviter's referrals, rewards and stats through an MvpReferralsMainView. The data comes
 * first from MemoryCache and then from the server through RxClient. attachView reads the cached
 * packs, rewards, paging cursor and stats on a computation thread and pushes them to the view on
 * the main thread. update reloads the first page, loadMore fetches pages after lastRelationId, and
 * consumeReward claims a referral's next inviter reward. update and loadMore share one busy flag,
 * so only one of them runs at a time, while reward claims use their own flag; each request's
 * subscription goes to attachSubscription.
 */
package com.prinevo.sociali.activities.crystals.fragments.referrals

import com.arellomobile.mvp.InjectViewState
import com.elbedor.sticker.Sticker
import com.prinevo.neutrinosdk.server.exceptions.BackendException
import com.prinevo.neutrinosdk.server.workers.referral.consumeReward.ConsumeInviterRewardResult
import com.prinevo.neutrinosdk.server.workers.referral.data.InviterData
import com.prinevo.neutrinosdk.server.workers.referral.data.Referral
import com.prinevo.sociali.RxClient
import com.prinevo.sociali.mvp.RxMvpPresenter
import com.prinevo.sociali.storage.MemoryCache
import com.prinevo.sociali.storage.MemoryCacheCore
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import utils.beans.Bean5
import java.io.IOException

@InjectViewState
class MvpReferralsMainPresenter : RxMvpPresenter<MvpReferralsMainView>() {

    /**
     * Paging cursor: the relationId of the last loaded referral. NO_ID means no page is known yet,
     * and loadMore then falls back to update.
     */
    private var lastRelationId = MemoryCacheCore.NO_ID
    /**
     * Whether the server reported another page; loadMore does nothing while this is false, and it
     * starts true until cache or server says otherwise.
     */
    private var hasNext = true

    override fun attachView(view: MvpReferralsMainView?) {
        super.attachView(view)
        // defer reads MemoryCache when the subscription starts rather than when the observable is
        // built, so the computation thread does the flattening of all cached packs into one list.
        val subscription = Observable.defer {
            val packs = MemoryCache.referralsPacks
            val referrals = ArrayList<Referral>()
            packs.forEach { referrals.addAll(it.referrals) }
            val rewards = MemoryCache.rewards
            val hasNext = MemoryCache.hasNextReferralsPage
            val lastId = MemoryCache.referralsLastRelationId
            val inviterStats = MemoryCache.inviterStats
            Observable.just(Bean5(referrals, rewards, hasNext, lastId, inviterStats))
        }.toSingle().subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            val referrals = it.obj1
            val rewards = it.obj2
            val stats = it.obj5
            // With no cached stats, or stats with zero total referrals, the view gets the empty
            // state and no next page, and the cached cursor is not adopted.
            if (stats != null) {
                if (stats.totalReferrals != 0) {
                    hasNext = it.obj3
                    lastRelationId = it.obj4
                    viewState.setInviterStats(stats)
                    viewState.setItems(rewards, referrals)
                    viewState.setDataState(MvpReferralsMainView.DataState.HAS_DATA)
                    viewState.setHasNext(hasNext)
                    // Stats report active referrals but no cached referral rows, so a server
                    // refresh fills the list; for example totalActiveReferrals 3 with an empty
                    // cache list calls update().
                    if (stats.totalActiveReferrals != 0 && referrals.isEmpty()) {
                        update()
                    }
                } else {
                    viewState.setDataState(MvpReferralsMainView.DataState.HAS_NOT_DATA)
                    viewState.setHasNext(false)
                }
            } else {
                viewState.setDataState(MvpReferralsMainView.DataState.HAS_NOT_DATA)
                viewState.setHasNext(false)
            }
        })
        attachSubscription(subscription)
    }

    /**
     * Only chooses the data state from the total count; callers push the items and stats
     * themselves.
     */
    private fun applyInviterData(inviterData: InviterData) {
        if (inviterData.inviterStats.totalReferrals == 0) {
            viewState.setDataState(MvpReferralsMainView.DataState.HAS_NOT_DATA)
        } else {
            viewState.setDataState(MvpReferralsMainView.DataState.HAS_DATA)
        }
    }

    fun consumeReward(referral: Referral) {
        // A second claim is ignored while one is still pending under getRewardFlag.
        if (!getFlag(getRewardFlag)) {
            val nextReward = referral.nextInviterReward
            if (nextReward.isHasNextReward) {
                val rewardForReferral = nextReward.rewardForReferral
                if (rewardForReferral.isCanBeConsumed) {
                    val rewardInfo = rewardForReferral.reward

                    val rewardId = rewardInfo.id
                    // Amounts are read before the request so onRewardReceived can report them
                    // after success; the energy amount is converted to Int.
                    val rewardCrystals = rewardInfo.crystalsRewardForInviter
                    val rewardEnergy = rewardInfo.energyRewardForInviter.toInt()

                    // Set before the request; both the result and the error callback clear it and
                    // stop the progress state.
                    enableFlag(getRewardFlag)
                    viewState.setGetRewardState(MvpReferralsMainView.GetRewardState.START)
                    val subscription = RxClient.consumeRewardForReferral(referral.id, rewardId).subscribe({
                        disableFlag(getRewardFlag)
                        viewState.setGetRewardState(MvpReferralsMainView.GetRewardState.STOP)
                        if (it!! == ConsumeInviterRewardResult.OK) {
                            viewState.setGetRewardResult(MvpReferralsMainView.GetRewardResult.OK)
                            viewState.onRewardReceived(rewardCrystals, rewardEnergy)
                            // The referral from the returned pack replaces the row in the view, so
                            // the row shows the reward as consumed.
                            viewState.updateReferral(it.pack.referral)
                            // When the referral has no further reward, the stats are re-sent from
                            // MemoryCache, but only if the cache holds stats.
                            if (!it.pack.referral.nextInviterReward.isHasNextReward) {
                                val stats = MemoryCache.inviterStats
                                if (stats != null) {
                                    viewState.setInviterStats(stats)
                                }
                            }
                        } else {
                            // Known refusals map to their own view results; any other value is
                            // logged and shown as a generic error.
                            when (it) {
                                ConsumeInviterRewardResult.ALREADY_CONSUMED -> {
                                    viewState.setGetRewardResult(MvpReferralsMainView.GetRewardResult.ALREADY_CONSUMED)
                                }
                                ConsumeInviterRewardResult.TO_EARLY -> {
                                    viewState.setGetRewardResult(MvpReferralsMainView.GetRewardResult.TO_EARLY)
                                }
                                else -> {
                                    val message = "Необрабатываемы результат поглашения награды за реферала: $it"
                                    Sticker.e(TAG, message)
                                    viewState.setGetRewardError(MvpReferralsMainView.GetRewardError.SMT_WENT_WRONG)
                                }
                            }
                        }
                    }, {
                        it.printStackTrace()
                        disableFlag(getRewardFlag)
                        viewState.setGetRewardState(MvpReferralsMainView.GetRewardState.STOP)
                        // Same error mapping as update and loadMore: BackendException means
                        // backend error, IOException means connection error, and anything else is
                        // a generic error.
                        when (it) {
                            is BackendException -> {
                                viewState.setGetRewardError(MvpReferralsMainView.GetRewardError.BACKEND_ERROR)
                            }
                            is IOException -> {
                                viewState.setGetRewardError(MvpReferralsMainView.GetRewardError.CONNECTION_ERROR)
                            }
                            else -> {
                                viewState.setGetRewardError(MvpReferralsMainView.GetRewardError.SMT_WENT_WRONG)
                            }
                        }
                    })
                    attachSubscription(subscription)

                } else {
                    // The local row shows no claimable reward, so the whole first page is reloaded
                    // rather than sending a request that cannot succeed.
                    update()
                }
            } else {
                update()
            }
        }
    }

    fun update() {
        if (!getFlag(updateFlag)) {
            enableFlag(updateFlag)
            viewState.setUpdateState(MvpReferralsMainView.UpdateState.START)
            // NO_ID as the cursor asks for the first page, which replaces all rows in the view.
            val subscription = RxClient.loadInviterDataAsync(MemoryCacheCore.NO_ID).subscribe({ inviterData ->
                disableFlag(updateFlag)
                applyInviterData(inviterData)
                viewState.setUpdateState(MvpReferralsMainView.UpdateState.STOP)
                val referralsPack = inviterData.referralsPack
                val referrals = referralsPack.referrals
                // A non-empty page moves the cursor to its last relationId. An empty page clears
                // the cursor to NO_ID and disables paging, whatever isHasNext says.
                if (referrals.isNotEmpty()) {
                    hasNext = referralsPack.isHasNext
                    lastRelationId = referrals.last().relationId
                    viewState.setItems(inviterData.rewards, referralsPack.referrals)
                    viewState.setInviterStats(inviterData.inviterStats)
                    viewState.setHasNext(hasNext)
                } else {
                    hasNext = false
                    lastRelationId = MemoryCacheCore.NO_ID
                    viewState.setItems(inviterData.rewards, referrals)
                    viewState.setInviterStats(inviterData.inviterStats)
                    viewState.setHasNext(hasNext)
                }
            }, {
                it.printStackTrace()
                Sticker.e(TAG, "update inviter data error!", it)
                disableFlag(updateFlag)
                viewState.setUpdateState(MvpReferralsMainView.UpdateState.STOP)
                when (it) {
                    is BackendException -> {
                        viewState.setUpdateError(MvpReferralsMainView.UpdateError.BACKEND_ERROR)
                    }
                    is IOException -> {
                        viewState.setUpdateError(MvpReferralsMainView.UpdateError.CONNECTION_ERROR)
                    }
                    else -> {
                        viewState.setUpdateError(MvpReferralsMainView.UpdateError.SMT_WENT_WRONG)
                    }
                }
            })
            attachSubscription(subscription)
        }
    }

    /**
     * Appends the page after lastRelationId. It is a no-op when hasNext is false, and becomes a
     * full update when no cursor exists yet.
     */
    fun loadMore() {
        if (hasNext) {
            if (lastRelationId == MemoryCacheCore.NO_ID) {
                update()
            } else {
                // Uses the same flag as update, so a refresh and a page load never overlap; a call
                // while either one runs is dropped.
                if (!getFlag(updateFlag)) {
                    enableFlag(updateFlag)
                    viewState.setLoadState(MvpReferralsMainView.LoadState.START)
                    val subscription = RxClient.getReferrals(lastRelationId).subscribe({ pack ->
                        disableFlag(updateFlag)
                        viewState.setLoadState(MvpReferralsMainView.LoadState.STOP)
                        // The view's hasNext is set from the pack before any rows are appended.
                        viewState.setHasNext(pack.isHasNext)
                        val referrals = pack.referrals
                        if (referrals.isNotEmpty()) {
                            viewState.addReferrals(referrals)
                            lastRelationId = referrals.last().relationId
                        } else {
                            // An empty page leaves no relationId to continue from, so the cursor
                            // is set to Long.MAX_VALUE; hasNext still comes from the pack below.
                            lastRelationId = Long.MAX_VALUE
                        }
                        // The field is updated last, after the view has been told, so a later
                        // loadMore sees the server's answer.
                        hasNext = pack.isHasNext
                    }, {
                        it.printStackTrace()
                        Sticker.e(TAG, "load more inviter data error!", it)
                        disableFlag(updateFlag)
                        viewState.setLoadState(MvpReferralsMainView.LoadState.STOP)
                        when (it) {
                            is BackendException -> {
                                viewState.setLoadError(MvpReferralsMainView.LoadError.BACKEND_ERROR)
                            }
                            is IOException -> {
                                viewState.setLoadError(MvpReferralsMainView.LoadError.CONNECTION_ERROR)
                            }
                            else -> {
                                viewState.setLoadError(MvpReferralsMainView.LoadError.SMT_WENT_WRONG)
                            }
                        }
                    })
                    attachSubscription(subscription)
                }
            }
        }

    }

    companion object {
        @JvmField
        val TAG = "MvpReferralsMainPresenter"

        /**
         * Flag keys for the busy checks: updateFlag guards both update and loadMore, and
         * getRewardFlag guards consumeReward.
         */
        private const val updateFlag = "setInviterData"
        private const val getRewardFlag = "get_reward"
    }
}
