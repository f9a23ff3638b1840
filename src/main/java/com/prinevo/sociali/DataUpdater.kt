/*
 * Builds the callbacks that network requests hand their results to. Each factory method returns a
 * function that logs or inspects a result, then writes what it carries into MemoryCache or passes
 * it to DataObserver. Some callbacks are inline lambdas. The rest come from handler objects or
 * shared instances, and some of those capture the request's argument (a bid, order, user, code or
 * task) so the result stays tied to what was asked. The caller obtains the function first and
 * invokes it once the result arrives, so nothing here runs before that.
 */
package com.prinevo.sociali

import android.text.TextUtils
import com.elbedor.sticker.Sticker
import com.torbelia.filelogger.Logger
import com.prinevo.neutrinosdk.clients.data.PostLink
import com.prinevo.neutrinosdk.clients.result.AuthenticationResult
import com.prinevo.neutrinosdk.clients.result.EarnPointForFollowingResult
import com.prinevo.neutrinosdk.clients.result.GetPostDataResult
import com.prinevo.neutrinosdk.clients.result.GetUserDataResult
import com.prinevo.neutrinosdk.clients.result.GetUserPostsResult
import com.prinevo.neutrinosdk.clients.result.MakeLikeOrderResult
import com.prinevo.neutrinosdk.clients.result.RefollowResult
import com.prinevo.neutrinosdk.clients.result.StopFollowingResult
import com.prinevo.neutrinosdk.clients.result.UpdateOwnerDataResult
import com.prinevo.neutrinosdk.server.workers.common.accessLevelProperties.user.GetUserAccessLevelResult
import com.prinevo.neutrinosdk.server.workers.common.bonus.check.CheckDailyBonusResult
import com.prinevo.neutrinosdk.server.workers.common.bonus.get.GetDailyBonusResult
import com.prinevo.neutrinosdk.server.workers.common.getClientAppProperties.GetClientAppPropertiesResult
import com.prinevo.neutrinosdk.server.workers.common.getDailyTip.GetDailyTipResult
import com.prinevo.neutrinosdk.server.workers.common.points.GetUserPointsDataResult
import com.prinevo.neutrinosdk.server.workers.common.points.transfer.TransferCrystalsResult
import com.prinevo.neutrinosdk.server.workers.common.promo.data.PromoCode
import com.prinevo.neutrinosdk.server.workers.common.promo.use.UsePromoCodeResult
import com.prinevo.neutrinosdk.server.workers.earnings.followers.data.FollowTask
import com.prinevo.neutrinosdk.server.workers.earnings.followers.data.FollowedUser
import com.prinevo.neutrinosdk.server.workers.earnings.followers.top.report.SubmitFollowReportsResult
import com.prinevo.neutrinosdk.server.workers.energy.data.EnergyStats
import com.prinevo.neutrinosdk.server.workers.energy.data.EnergyToCrystalsExchangePack
import com.prinevo.neutrinosdk.server.workers.energy.exchangeCrystals.ExchangeEnergyResult
import com.prinevo.neutrinosdk.server.workers.energy.restoreEnergy.RestoreEnergyResult
import com.prinevo.neutrinosdk.server.workers.likes.cancelOrder.CancelLikeOrderResult
import com.prinevo.neutrinosdk.server.workers.likes.data.LikeBid
import com.prinevo.neutrinosdk.server.workers.likes.data.LikeOrder
import com.prinevo.neutrinosdk.server.workers.likes.deleteCompleteOrder.DeleteCompleteLikeOrderResult
import com.prinevo.neutrinosdk.server.workers.likes.getLikeOrders.GetLikeOrdersResult
import com.prinevo.neutrinosdk.server.workers.purchase.confirm.ConfirmPurchaseResult
import com.prinevo.neutrinosdk.server.workers.purchase.products.GetProductsResult
import com.prinevo.neutrinosdk.server.workers.referral.consumeReward.ConsumeInviterRewardResult
import com.prinevo.neutrinosdk.server.workers.referral.data.InviterData
import com.prinevo.neutrinosdk.server.workers.referral.data.ReferralsPack
import com.prinevo.neutrinosdk.server.workers.referral.data.RewardsForReferralPack
import com.prinevo.neutrinosdk.server.workers.referral.specifyInviter.SpecifyInviterResult
import com.prinevo.neutrinosdk.server.workers.top.buy.BuyPlaceInTopResult
import com.prinevo.neutrinosdk.server.workers.top.checkState.CheckTopUserStateResult
import com.prinevo.neutrinosdk.server.workers.top.getList.GetTopUsersResult
import com.prinevo.neutrinosdk.server.workers.top.getPrices.GetTopPricesResult
import com.prinevo.sociali.storage.MemoryCache
import java.io.IOException

/**
 * Singleton with no fields of its own, so every callback works only through MemoryCache,
 * DataObserver and the handlers it returns.
 */
object DataUpdater {

    /**
     * The bid is captured only so the log lines can show which bid the result belongs to.
     */
    fun fromMakeLikeOrderResult(bid: LikeBid): (MakeLikeOrderResult) -> Unit {
        return {
            log("create like order result [$bid]: $it")
            when (it) {
                // A created and an updated order both carry a pack holding the order and fresh
                // points data, so both paths refresh observers the same way, order first and
                // points second.
                MakeLikeOrderResult.CREATED, MakeLikeOrderResult.UPDATED -> {
                    Sticker.lwtf("bid_1: $bid")
                    Sticker.lwtf("bid_2: ${it.pack.likeOrder.likeBid}")
                    DataObserver.updateLikeOrder(it.pack.likeOrder)
                    DataObserver.update(it.pack.userPointsData)
                }

                // When points or energy run short no order is made, but the result still carries
                // the current points data, so the shown balance is refreshed anyway.
                MakeLikeOrderResult.NOT_ENOUGH_POINT,
                MakeLikeOrderResult.NOT_ENOUGH_ENERGY -> {
                    DataObserver.update(it.pointsData)
                }

                else -> {
                    // Any other result changes nothing beyond the log line above.
                    Unit
                }
            }
        }
    }

    /**
     * The callback stores one page of posts, either in the owner's feed or in the feed of the user
     * currently held in MemoryCache.userData.
     */
    fun fromGetUserPhotosResult(userShortLink: String, previousEndCursor: Long): (GetUserPostsResult) -> Unit {
        return { result ->
            log("load user photos result(cursor: ${previousEndCursor}): $result")

            val ownerShortLink = MemoryCache.ownerData?.shortLink
            // Nothing is stored unless an owner is cached and the result is OK.
            if (ownerShortLink != null && result == GetUserPostsResult.OK) {
                val postsPack = result.postsPack
                val postsPage = postsPack.page
                // home is true when no user is cached, when the cached user differs from the
                // requested one, or when the requested user is the owner. Example: owner "a",
                // cached user "b": a request for "b" gives false, while a request for "c" or "a"
                // gives true.
                val home = MemoryCache.userData?.shortLink == null || MemoryCache.userData?.shortLink != userShortLink || TextUtils.equals(ownerShortLink, userShortLink)
                if (home) {
                    // A page that has a previous page continues a feed and is appended, while a
                    // first page replaces the cached pack and starts the feed over.
                    if (postsPage.isHasPreviousPage) {
                        MemoryCache.addPostPack(postsPack)
                    } else {
                        MemoryCache.setPostPack(postsPack)
                    }
                } else if (MemoryCache.userData?.shortLink == userShortLink) {
                    if (postsPage.isHasPreviousPage) {
                        MemoryCache.addUserPostPack(postsPack)
                    } else {
                        MemoryCache.setUserPostPack(postsPack)
                    }
                }
            }
        }
    }

    @JvmOverloads
    fun fromGetOwnerDataResult(resetPostsCache: Boolean = false): (UpdateOwnerDataResult) -> Unit {
        return UpdateOwnerDataHandler(resetPostsCache)
    }

    fun fromAuthenticationResult(): (AuthenticationResult) -> Unit {
        return DataUpdaterAuthenticationHandler
    }

    fun fromGetLikeOrdersResult(): (GetLikeOrdersResult) -> Unit {
        // A bound reference to the shared instance; each call returns a new function object, but
        // all of them act on that one instance.
        return LikeOrdersHandler.instance::likeOrdersResult
    }

    /**
     * The callback logs the result together with the link it was requested for.
     */
    fun fromGetUserPhotoResult(link: PostLink): (GetPostDataResult) -> Unit {
        return {
            log("get user photo [$link] result: $it")
            if (it == GetPostDataResult.OK) {
            }
        }
    }

    fun fromDeleteCompleteLikeOrderResult(order: LikeOrder): (DeleteCompleteLikeOrderResult) -> Unit {
        // Each call creates a new handler that holds the order being deleted.
        return DeleteLikeOrderHandler(order)::deleteCompleteLikeOrderResult
    }

    fun fromCancelLikeOrderResult(order: LikeOrder): (CancelLikeOrderResult) -> Unit {
        // The order is captured so the cancel result can be applied to that specific order.
        return DataUpdaterCancelLikeOrderHandler(order)
    }

    fun fromGetUserDataResult(shortLink: String, cache: Boolean): (GetUserDataResult) -> Unit {
        // Only the cache flag reaches the handler.
        return GetUserDataHandler(cache)
    }

    fun fromGetTopUsersResult(): (GetTopUsersResult) -> Unit {
        return GetTopUsersHandler
    }

    fun fromEarnPointForFollowingResult(userId: Int): (EarnPointForFollowingResult) -> Unit {
        // The followed user's id is captured for use when the result arrives.
        return FollowResultHandler(userId)::followResult
    }

    fun fromBuyPlaceInTopResult(): (BuyPlaceInTopResult) -> Unit {
        return DataUpdaterBuyPlaceInTopHandler
    }

    fun fromGetTopPricesResult(): (GetTopPricesResult) -> Unit {
        return GetTopPricesHandler
    }

    fun fromCheckTopStateResult(): (CheckTopUserStateResult) -> Unit {
        return CheckTopStateHandler.instance::checkTopStateResult
    }

    fun fromGetClientAppPropertiesResult(): (GetClientAppPropertiesResult) -> Unit {
        return ClientAppPropertiesHandler.instance::clientAppPropertiesResult
    }

    fun fromGetDailyTipResult(): (GetDailyTipResult) -> Unit {
        return DailyTipHandler.instance::dailyTipResult
    }

    fun fromGetUserAccessLevelPropertiesResult(): (GetUserAccessLevelResult) -> Unit {
        return GetUserAccessLevelHandler
    }

    fun fromStopFollowingResult(user: FollowedUser): (StopFollowingResult) -> Unit {
        // The user is captured in a new handler for each stop-following request.
        return DataUpdaterStopFollowingHandler(user)
    }

    fun fromUsePromoCodeResult(code: PromoCode): (UsePromoCodeResult) -> Unit {
        // The promo code is captured so the result can be tied to that code.
        return DataUpdaterUsePromoCodeHandler(code)
    }

    fun fromCheckDailyBonusResult(): (CheckDailyBonusResult) -> Unit {
        return DataUpdaterCheckDailyBonusHandler
    }

    fun fromSubmitFollowReportsResult(): (SubmitFollowReportsResult) -> Unit {
        return DataUpdaterSubmitFollowReportsHandler
    }

    fun fromTransferCrystalsResult(): (TransferCrystalsResult) -> Unit {
        return DataUpdaterTransferCrystalsHandler
    }

    fun fromEnergyStats(): (EnergyStats) -> Unit {
        return EnergyStatsHandler.instance::energyStatsLoaded
    }

    fun fromGetDailyBonusResult(): (GetDailyBonusResult) -> Unit {
        return DailyBonusHandler.instance::dailyBonusResult
    }

    fun fromRefollowResult(task: FollowTask): (RefollowResult) -> Unit {
        // The follow task is captured in a new handler for each refollow request.
        return DataUpdaterRefollowHandler(task)
    }

    /**
     * Takes the same result type as single-order deletion, but routes it to a separate shared
     * handler and captures no order.
     */
    fun fromDeleteAllCompleteOrdersAsync(): (DeleteCompleteLikeOrderResult) -> Unit {
        return DeleteCompleteLikeOrdersHandler.instance::deleteCompleteLikeOrdersResult
    }

    fun fromSpecifyInviterResult(): (SpecifyInviterResult) -> Unit {
        return DataUpdaterSpecifyInviterHandler
    }

    fun fromConsumeInviterRewardResult(): (ConsumeInviterRewardResult) -> Unit {
        return ConsumeInviterRewardHandler.instance::consumeInviterRewardResult
    }

    /**
     * The callback caches rewards and inviter stats, then stores the referrals through the same
     * handler that cacheReferralsPack returns. This way referrals arriving inside inviter data are
     * cached exactly like referrals loaded on their own.
     */
    fun cacheInviterData(): (InviterData) -> Unit {
        return {
            log("результат загрузки данных инвайтера: ${it}")
            val referralsPack = it.referralsPack
            val rewards = it.rewards
            val inviterStats = it.inviterStats
            MemoryCache.setRewards(rewards)
            MemoryCache.inviterStats = inviterStats

            // Runs synchronously, after rewards and stats are already in MemoryCache.
            cacheReferralsPack().invoke(referralsPack)
        }
    }

    fun cacheReferralsPack(): (ReferralsPack) -> Unit {
        return DataUpdaterReferralsPackHandler
    }

    fun cacheRewardsForReferralPack(referralId: Long): (RewardsForReferralPack) -> Unit {
        // The referral id is captured so the rewards can be stored for that referral.
        return DataUpdaterRewardsForReferralHandler(referralId)
    }

    fun fromRestoreEnergyResult(): (RestoreEnergyResult) -> Unit {
        return DataUpdaterRestoreEnergyHandler
    }

    fun fromEnergyToCrystalsExchangePack(): (EnergyToCrystalsExchangePack) -> Unit {
        return ExchangePackHandler.instance::exchangePackLoaded
    }

    fun fromExchangeEnergyResult(): (ExchangeEnergyResult) -> Unit {
        return ExchangeEnergyHandler.instance::exchangeEnergyResult
    }

    fun fromGetProductsResult(): (GetProductsResult) -> Unit {
        return GetProductsHandler
    }

    fun fromConfirmPurchaseResult(): (ConfirmPurchaseResult) -> Unit {
        return ConfirmPurchaseHandler.instance::confirmPurchaseResult
    }

    /**
     * The callback logs whether a failure came from I/O and publishes the points data only on OK.
     */
    fun fromGetUserPointsDataResult(): (GetUserPointsDataResult) -> Unit {
        return {
            log("get user points data result: $it")
            // Anything thrown while reading or logging the throwable is caught here, so execution
            // still reaches the OK check below.
            try {
                if (it.throwable is IOException) {
                    log("get user points data result is IOException: $it")
                } else {
                    log("get user points data result is NOT IOException: $it")
                }
            } catch (e: Throwable) {
            }
            // Only an OK result reaches DataObserver; every other result ends after logging.
            if (it == GetUserPointsDataResult.OK) {
                DataObserver.update(it.userPointsData)

            }
        }
    }

    /**
     * All messages from this object share the tag "DataUpdater".
     */
    private fun log(string: String) {
        Logger.i("DataUpdater", string)
    }
}
