/*
 * Wraps blocking backend requests in RxJava 1 Single pipelines and pairs each result with side
 * actions that update local state or log errors. A typical call defers the request until
 * subscription and runs it on the io scheduler. It then hops to a computation or io thread for
 * success actions such as DataUpdater, and delivers the result on the Android main thread. The
 * generic helpers near the end build the shortest of these chains, and the sync variants attach no
 * scheduler at all. The nested global object adds one-shot loaders that guard themselves with
 * string-keyed flags, subscribe immediately and register their subscriptions with RxSubscriptions.
 */
package com.prinevo.sociali

import com.elbedor.sticker.Sticker
import com.torbelia.filelogger.Logger
import com.prinevo.neutrinosdk.clients.data.AppPropertiesLoadStrategy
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
import com.prinevo.neutrinosdk.server.workers.common.getDailyTip.UserLanguage
import com.prinevo.neutrinosdk.server.workers.common.points.GetUserPointsDataResult
import com.prinevo.neutrinosdk.server.workers.common.points.transfer.TransferCrystalsRequest
import com.prinevo.neutrinosdk.server.workers.common.points.transfer.TransferCrystalsResult
import com.prinevo.neutrinosdk.server.workers.common.promo.data.PromoCode
import com.prinevo.neutrinosdk.server.workers.common.promo.use.UsePromoCodeResult
import com.prinevo.neutrinosdk.server.workers.common.push.send.SendDevicePushTokenResult
import com.prinevo.neutrinosdk.server.workers.earnings.data.EnsureFollowTask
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
import com.prinevo.neutrinosdk.server.workers.purchase.data.MarketPurchase
import com.prinevo.neutrinosdk.server.workers.purchase.products.GetProductsResult
import com.prinevo.neutrinosdk.server.workers.referral.consumeReward.ConsumeInviterRewardResult
import com.prinevo.neutrinosdk.server.workers.referral.data.InviterData
import com.prinevo.neutrinosdk.server.workers.referral.data.ReferralsPack
import com.prinevo.neutrinosdk.server.workers.referral.data.RewardsForReferralPack
import com.prinevo.neutrinosdk.server.workers.referral.specifyInviter.SpecifyInviterResult
import com.prinevo.neutrinosdk.server.workers.top.buy.BuyPlaceInTopResult
import com.prinevo.neutrinosdk.server.workers.top.checkState.CheckTopUserStateResult
import com.prinevo.neutrinosdk.server.workers.top.data.BuyPlaceInTopParam
import com.prinevo.neutrinosdk.server.workers.top.data.DeceivedUsersPack
import com.prinevo.neutrinosdk.server.workers.top.data.DeceiversPack
import com.prinevo.neutrinosdk.server.workers.top.data.FollowedUsersPack
import com.prinevo.neutrinosdk.server.workers.top.getList.GetTopUsersResult
import com.prinevo.neutrinosdk.server.workers.top.getPrices.GetTopPricesResult
import com.prinevo.neutrinosdk.server.workers.top.punishDeceiver.PunishDeceiverResult
import com.prinevo.sociali.activities.purchases.util.Purchase
import com.prinevo.sociali.backendWrapper.Client

import java.util.Locale
import java.util.concurrent.Executors

import rx.Observable
import rx.Scheduler
import rx.Single
import rx.functions.Func0
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Singleton whose only shared state is the single-thread scheduler below and the flag map in the
 * nested global object; every other member builds a fresh pipeline per call.
 */
internal object RxClient {

    /**
     * Goes through singleAsyncWithIoSuccessHandler, so the DataUpdater action runs on an io thread
     * and the subscriber only sees the result on the main thread after that action has returned.
     */
    fun confirmPurchase(purchase: Purchase): Single<ConfirmPurchaseResult> {
        return singleAsyncWithIoSuccessHandler({ ConfirmPurchaseCall(purchase)() }, DataUpdater.fromConfirmPurchaseResult())
    }

    /**
     * Delegates to the String overload with the JSON text held in purchase.originalJson, so both
     * overloads parse through MarketPurchase.parseFromJSONString.
     */
    internal fun buildMarketPurchase(purchase: Purchase): MarketPurchase {
        return buildMarketPurchase(purchase.originalJson)
    }

    internal fun buildMarketPurchase(json: String): MarketPurchase {
        return MarketPurchase.parseFromJSONString(json)
    }

    private const val TAG = "jobs"

    /**
     * A dedicated single-thread executor queues subscriptions in order and runs them one at a time
     * on the same thread. subscribeOnTopUserAsync uses it instead of the io pool, so its requests
     * never overlap each other.
     */
    private val scheduler = Schedulers.from(Executors.newSingleThreadExecutor())

    /**
     * Observable.defer calls the factory only at subscription, and subscribeOn(io) puts that
     * factory, and so the blocking Client call, on an io thread. doOnError only observes, so the
     * error still reaches the subscriber on the main thread after IgnoredErrorHandler has seen it.
     */
    fun punishDeceiverAsync(id: Long): Single<PunishDeceiverResult> {
        return Observable.defer(punishDeceiverSource(id))
                .toSingle()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .doOnSuccess(PunishDeceiverResultHandler)
                .doOnError(IgnoredErrorHandler)
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * No side actions here: the raw result is turned into a DeceiversPack on a computation thread,
     * and a failure passes straight through to the subscriber.
     */
    fun loadDeceiversUsersAsync(nextId: Long): Single<DeceiversPack> {
        return Observable.defer(loadDeceiversUsersSource(nextId))
                .toSingle()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(DeceiversPackExtractor)
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * There is no computation hop in this chain, so the DataUpdater action and
     * ExchangeEnergyErrorHandler both run on the io thread that made the request.
     */
    fun exchangeEnergyAsync(packId: Long): Single<ExchangeEnergyResult> {
        return Observable.defer(ExchangeEnergyCall(packId))
                .toSingle()
                .subscribeOn(Schedulers.io())
                .doOnSuccess(DataUpdater.fromExchangeEnergyResult())
                .doOnError(ExchangeEnergyErrorHandler)
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * zip subscribes to both deferred sources from one io thread. Each factory returns only after
     * its Client call has produced a value, so the pack request completes before the stats request
     * starts. EnergyPackUpdater sees the zipped value before PackAndStatsMapper turns it into the
     * returned Pair, and a failure of either request fails the whole Single.
     */
    fun loadCrystalsExchangePackAsync(): Single<Pair<EnergyToCrystalsExchangePack, EnergyStats>> {
        return Observable.zip(Observable.defer(exchangePackSource()),
                Observable.defer(crystalsExchangeStatsSource()),
                PackAndStatsZipper)
                .toSingle()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .doOnSuccess(EnergyPackUpdater)
                .map(PackAndStatsMapper)
                .doOnError(EnergyLoadErrorHandler)
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * observeOn(main) comes before the side actions here, so the DataUpdater action and
     * RestoreEnergyErrorHandler run on the Android main thread rather than on a background thread.
     */
    fun restoreEnergy(): Single<RestoreEnergyResult> {
        return Observable.defer(restoreEnergySource())
                .toSingle()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(DataUpdater.fromRestoreEnergyResult())
                .doOnError(RestoreEnergyErrorHandler)
    }

    fun consumeRewardForReferral(referralId: Long, rewardId: Long): Single<ConsumeInviterRewardResult> {
        return Observable.defer(ConsumeInviterRewardCall(referralId, rewardId))
                .toSingle()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .doOnSuccess(DataUpdater.fromConsumeInviterRewardResult())
                .doOnError(ConsumeRewardForReferralErrorHandler)
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * With no observeOn before them, the extractor, the cache write and the error handler all run
     * on the io thread that made the request; the cache receives the extracted pack, not the raw
     * result.
     */
    fun getReferrals(relation: Long): Single<ReferralsPack> {
        return Observable.defer(GetReferralsCall(relation))
                .toSingle()
                .subscribeOn(Schedulers.io())
                .map(ReferralsPackExtractor)
                .doOnSuccess(DataUpdater.cacheReferralsPack())
                .doOnError(ReferralsErrorHandler)
                .observeOn(AndroidSchedulers.mainThread())

    }

    /**
     * ReferralRewardsHandler is built with the same referralId that is sent with the request, and
     * it runs on a computation thread after RewardsPackExtractor.
     */
    fun getRewordForReferralAsync(referralId: Long): Single<RewardsForReferralPack> {
        return Observable.defer(GetRewardForReferralCall(referralId))
                .toSingle()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(RewardsPackExtractor)
                .doOnSuccess(ReferralRewardsHandler(referralId))
                .doOnError(RewardsErrorHandler)
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The three success actions run in the order written on one computation thread, each returning
     * before the next starts, so the cache step runs only after RewardsSorter and ReferralsFilter
     * have finished with the same InviterData.
     */
    fun loadInviterDataAsync(lastId: Long): Single<InviterData> {
        return Observable.defer(inviterDataSource(lastId))
                .toSingle()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(InviterDataExtractor)
                .doOnSuccess(RewardsSorter)
                .doOnSuccess(ReferralsFilter)
                .doOnSuccess(DataUpdater.cacheInviterData())
                .doOnError(InviterDataErrorHandler)
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun sendDevicePushTokenAsync(token: String): Single<SendDevicePushTokenResult> {
        // Uses singleAsync with no success handler, so the result reaches the subscriber on the
        // main thread without any local update in this chain.
        return singleAsync(SendDevicePushTokenCall(token))
    }

    fun loadProductsAsync(): Single<GetProductsResult> {
        return singleAsyncWithIoSuccessHandler(
                ProductsFetcher,
                DataUpdater.fromGetProductsResult())
    }

    /**
     * The DataUpdater action runs on the io thread, and no error handler is attached, so failures
     * reach the subscriber without being logged by this chain.
     */
    fun specifyInviterAsync(code: Long): Single<SpecifyInviterResult> {
        return Observable.defer(specifyInviterSource(code))
                .toSingle()
                .subscribeOn(Schedulers.io())
                .doOnSuccess(DataUpdater.fromSpecifyInviterResult())
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun getDailyBonusAsync(): Single<GetDailyBonusResult> {
        return singleAsyncWithIoSuccessHandler(
                DailyBonusGetter,
                DataUpdater.fromGetDailyBonusResult())
    }

    /**
     * EnergyStatsSorter runs before the DataUpdater action on the same computation thread, so the
     * update is handed the stats after the sorter has returned.
     */
    fun loadEnergyStatsAsync(): Single<EnergyStats> {
        return Observable.defer(energyStatsSource())
                .toSingle()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(EnergyStatsExtractor)
                .doOnSuccess(EnergyStatsSorter)
                .doOnSuccess(DataUpdater.fromEnergyStats())
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun transferCrystalsAsync(request: TransferCrystalsRequest): Single<TransferCrystalsResult> {
        return singleAsyncWithIoSuccessHandler(
                { TransferCrystalsCall(request)() },
                DataUpdater.fromTransferCrystalsResult())
    }

    fun ensureFollowTaskAsync(task: EnsureFollowTask): Single<SubmitFollowReportsResult> {
        return singleAsyncWithIoSuccessHandler(
                { EnsureFollowAction(task)() },
                DataUpdater.fromSubmitFollowReportsResult())
    }

    fun loadDailyBonusStateAsync(): Single<CheckDailyBonusResult> {
        return singleAsyncWithIoSuccessHandler(
                DailyBonusChecker,
                DataUpdater.fromCheckDailyBonusResult())
    }

    /**
     * The same PromoCode object is sent with the request and handed to the DataUpdater action.
     */
    fun usePromoCodeAsync(code: PromoCode): Single<UsePromoCodeResult> {
        return singleAsyncWithIoSuccessHandler(
                { UsePromoCodeCall(code)() },
                DataUpdater.fromUsePromoCodeResult(code))
    }

    fun unfollowAsync(user: FollowedUser): Single<StopFollowingResult> {
        return Observable.defer(unfollowSource(user))
                .toSingle()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .doOnSuccess(DataUpdater.fromStopFollowingResult(user))
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun reffolowDeceivedUser(task: FollowTask): Single<RefollowResult> {
        return Observable.defer(reffolowDeceivedUserSource(task))
                .toSingle()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .doOnSuccess(DataUpdater.fromRefollowResult(task))
                .doOnError(ReffolowDeceivedUserErrorHandler)
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * TopUsersExtractor maps the Client result into a FollowedUsersPack on a computation thread
     * before FollowedUsersSubscriber and the caller see it.
     */
    fun followedUsersAsync(nextId: Long): Single<FollowedUsersPack> {
        return Observable.defer(GetFollowedUsersCall(nextId))
                .toSingle()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(TopUsersExtractor)
                .doOnSuccess(FollowedUsersSubscriber)
                .doOnError(FollowedUsersErrorHandler)
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun deceivedUsersAsync(nextId: Long): Single<DeceivedUsersPack> {
        return Observable.defer(GetDeceivedUsersCall(nextId))
                .toSingle()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(DeceivedUsersPackExtractor::invoke)
                .doOnSuccess(DeceivedUsersHandler)
                .doOnError(DeceivedUsersErrorHandler)
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun buyPlaceInTopAsync(param: BuyPlaceInTopParam): Single<BuyPlaceInTopResult> {
        return singleAsyncWithIoSuccessHandler(
                { BuyPlaceInTopCall(param)() },
                DataUpdater.fromBuyPlaceInTopResult())
    }

    /**
     * singleAsync already delivers on the main thread, so this chain moves to a computation thread
     * for the DataUpdater action and then back to main for the subscriber.
     */
    fun deleteAllCompleteOrdersAsync(amount: Int): Single<DeleteCompleteLikeOrderResult> {
        return singleAsync(DeleteCompleteOrdersCall(amount))
                .observeOn(Schedulers.computation())
                .doOnSuccess(DataUpdater.fromDeleteAllCompleteOrdersAsync())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The three success actions run in the order written on one computation thread: sorting first,
     * then TopUsersOwnerFirst, then the DataUpdater action, which therefore sees the result after
     * both earlier steps.
     */
    fun loadTopUsersAsync(): Single<GetTopUsersResult> {
        return singleAsync(TopUsersFetcher)
                .observeOn(Schedulers.computation())
                .doOnSuccess(TopUsersSorter)
                .doOnSuccess(TopUsersOwnerFirst)
                .doOnSuccess(DataUpdater.fromGetTopUsersResult())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * If three follow tasks are subscribed at once, their earnPointForFollowing calls run one
     * after another on the shared single thread, in subscription order. Only task.userId, not the
     * whole task, reaches the DataUpdater action.
     */
    fun subscribeOnTopUserAsync(task: FollowTask): Single<EarnPointForFollowingResult> {
        return Observable.defer(subscribeOnTopUserSource(task))
                .toSingle()
                .subscribeOn(scheduler)
                .observeOn(Schedulers.computation())
                .doOnSuccess(DataUpdater.fromEarnPointForFollowingResult(task.userId))
                .observeOn(AndroidSchedulers.mainThread())
    }

    @JvmOverloads
    fun loadUserDataAsync(shortLink: String, cache: Boolean = false): Single<GetUserDataResult> {
        return Observable.defer(userDataSource(shortLink))
                .toSingle()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .doOnError(LoadUserDataErrorHandler)
                .doOnSuccess(DataUpdater.fromGetUserDataResult(shortLink, cache))
                .doOnSuccess(OwnUserDataHandler(shortLink))
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun deleteCompleteLikeOrderAsync(order: LikeOrder): Single<DeleteCompleteLikeOrderResult> {
        return singleAsyncWithIoSuccessHandler(
                { DeleteCompleteLikeOrderCall(order)() },
                DataUpdater.fromDeleteCompleteLikeOrderResult(order))
    }

    fun cancelLikeOrderResultAsync(order: LikeOrder): Single<CancelLikeOrderResult> {
        return singleAsyncWithIoSuccessHandler(
                { CancelLikeOrderCall(order)() },
                DataUpdater.fromCancelLikeOrderResult(order))
    }

    fun loadUserPhotoAsync(link: PostLink): Single<GetPostDataResult> {
        return singleAsyncWithIoSuccessHandler(
                { GetPostCall(link)() },
                DataUpdater.fromGetUserPhotoResult(link))
    }

    fun loadTopPricesAsync(): Single<GetTopPricesResult> {
        return singleAsyncWithIoSuccessHandler(
                TopPricesFetcher,
                DataUpdater.fromGetTopPricesResult())
    }

    fun createLikeOrderAsync(bid: LikeBid): Single<MakeLikeOrderResult> {
        return singleAsyncWithIoSuccessHandler(
                { MakeLikeOrderCall(bid)() },
                DataUpdater.fromMakeLikeOrderResult(bid))
    }

    fun loadLikeOrdersAsync(): Single<GetLikeOrdersResult> {
        return singleAsyncWithIoSuccessHandler(
                LikeOrdersFetcher,
                DataUpdater.fromGetLikeOrdersResult())
    }

    /**
     * previousCursorEnd is passed unchanged both to the request and to the DataUpdater action,
     * together with the same shortLink.
     */
    fun loadUserPhotosAsync(
            shortLink: String,
            previousCursorEnd: Long
    ): Single<GetUserPostsResult> {
        return singleAsyncWithIoSuccessHandler(
                UserPostsPackCall(shortLink, previousCursorEnd),
                DataUpdater.fromGetUserPhotosResult(shortLink, previousCursorEnd))
    }

    fun loadDailyTipAsync(): Single<GetDailyTipResult> {
        return singleAsyncWithIoSuccessHandler(
                CurrentLanguageDailyTipFetcher,
                DataUpdater.fromGetDailyTipResult())
    }

    @JvmOverloads
    fun loadOwnerDataAsync(resetPostsCache: Boolean = false): Single<UpdateOwnerDataResult> {
        return Observable.defer(ownerDataSource())
                .toSingle()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .doOnError(OwnerDataErrorHandler)
                .doOnSuccess(UserStatsUpdater)
                .doOnSuccess(DataUpdater.fromGetOwnerDataResult(resetPostsCache))
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun loadAccessLevelPropertiesAsync(): Single<GetUserAccessLevelResult> {
        return singleAsyncWithIoSuccessHandler(UserAccessLevelGetter,
                DataUpdater.fromGetUserAccessLevelPropertiesResult())
    }

    fun loadTopStateAsync(): Single<CheckTopUserStateResult> {
        return singleAsyncWithIoSuccessHandler(TopUserStateChecker,
                DataUpdater.fromCheckTopStateResult())
    }

    fun loadUserPointsAsync(): Single<GetUserPointsDataResult> {
        return singleAsyncWithIoSuccessHandler(
                UserPointsDataCall,
                DataUpdater.fromGetUserPointsDataResult())
    }

    /**
     * The vararg arrives as an Array<out String> and is handed to the fetcher as that array; a
     * call with no groups passes an empty array.
     */
    fun loadClientAppPropertiesAsync(strategy: AppPropertiesLoadStrategy,
                                     vararg groups: String): Single<GetClientAppPropertiesResult> {
        return singleAsyncWithIoSuccessHandler(
                ClientAppPropertiesFetcher(strategy, groups),
                DataUpdater.fromGetClientAppPropertiesResult())
    }

    /**
     * This chain attaches no scheduler, so nothing in it moves the request or the DataUpdater
     * action off the thread that subscribes.
     */
    fun loadClientAppProperties(strategy: AppPropertiesLoadStrategy,
                                vararg groups: String): Single<GetClientAppPropertiesResult> {
        return singleSync(ClientAppPropertiesFetcher(strategy, groups))
                .doOnSuccess(DataUpdater.fromGetClientAppPropertiesResult())
    }

    /**
     * Built through singleSync like the method above, so the login action and the DataUpdater
     * action run without any scheduler switch from this chain.
     */
    fun authenticate(): Single<AuthenticationResult> {
        return singleSync(LoginWebViewAction)
                .doOnSuccess(DataUpdater.fromAuthenticationResult())
    }

    /**
     * createUserLanguage runs when this method is called, not at subscription, so the language
     * used is the one in effect at call time.
     */
    fun loadDailyTip(): Single<GetDailyTipResult> {
        return loadDailyTip(createUserLanguage())
    }

    fun loadDailyTip(userLanguage: UserLanguage): Single<GetDailyTipResult> {
        return singleSync(DailyTipFetcher(userLanguage))
                .doOnSuccess(DataUpdater.fromGetDailyTipResult())
    }

    /**
     * Reads the default Locale on every call, so a changed locale is picked up by the next
     * request; a German default locale yields de.
     */
    private fun getDeviceLanguage() = Locale.getDefault().language

    internal fun createUserLanguage() = UserLanguage(getDeviceLanguage())

    /**
     * Sources for Observable.defer: each request runs on subscription, on the subscribing thread.
     */
    private fun punishDeceiverSource(id: Long) = Func0 { just(Client.punishDeceiver(id)) }

    private fun loadDeceiversUsersSource(nextId: Long) = Func0 { just(Client.getDeceivers(nextId)) }

    private fun exchangePackSource() = Func0 { just(Client.getEnergyExchangePack()) }

    private fun crystalsExchangeStatsSource() = Func0 { just(Client.getEnergyStats()) }

    private fun energyStatsSource() = Func0 { just(Client.getEnergyStats()) }

    private fun restoreEnergySource() = Func0 { just(Client.restoreEnergy()) }

    private fun inviterDataSource(lastId: Long) = Func0 { just(Client.getInviterData(lastId)) }

    private fun specifyInviterSource(code: Long) = Func0 { just(Client.specifyInviter(code)) }

    private fun unfollowSource(user: FollowedUser) = Func0 { just(Client.stopFollowingUser(user)) }

    private fun reffolowDeceivedUserSource(task: FollowTask) = Func0 { just(Client.refollow(task)) }

    private fun subscribeOnTopUserSource(task: FollowTask) = Func0 { just(Client.earnPointForFollowing(task)) }

    private fun userDataSource(shortLink: String) = Func0 { just(Client.getUserData(shortLink)) }

    private fun ownerDataSource() = Func0 { just(Client.updateOwnerData()) }

    /**
     * Thread path: the callback runs on io, the result hops to main, back to io for handler, and
     * finally to main for the subscriber. Because handler runs inside doOnSuccess, an exception it
     * throws turns the success into an error for the subscriber.
     */
    internal fun <T> singleAsyncWithIoSuccessHandler(
            callback: () -> T,
            handler: (T) -> Unit
    ): Single<T> {
        return withIoSuccessHandler(singleAsync(callback), handler)
    }

    internal fun <T> withIoSuccessHandler(
            single: Single<T>,
            handler: (T) -> Unit
    ): Single<T> {
        return withSuccessHandler(single,
                handler, Schedulers.io(), AndroidSchedulers.mainThread())
    }

    /**
     * handler completes before the value is re-emitted on defaultScheduler, so a subscriber always
     * observes the value after the handler's effects.
     */
    internal fun <T> withSuccessHandler(
            single: Single<T>,
            handler: (T) -> Unit,
            handlerScheduler: Scheduler,
            defaultScheduler: Scheduler
    ): Single<T> {
        return single.observeOn(handlerScheduler)
                .doOnSuccess(handler)
                .observeOn(defaultScheduler)
    }

    /**
     * toSingle fails the Single unless the observable emits exactly one value before completing.
     */
    internal fun <T> singleAsync(callback: () -> T): Single<T> {
        return async(callback).toSingle()
    }

    /**
     * The same as singleAsync minus the io() step, so no subscribeOn or observeOn is applied.
     */
    internal fun <T> singleSync(callback: () -> T): Single<T> {
        return toObserver(callback).toSingle()
    }

    internal fun <T> async(callback: () -> T): Observable<T> {
        return io(toObserver(callback))
    }

    /**
     * DeferredJustCall is only constructed here; Observable.defer in the helper below asks for the
     * observable at each subscription.
     */
    internal fun <T> toObserver(callback: () -> T): Observable<T> {
        return defer(DeferredJustCall(callback))
    }

    /**
     * Observable.just emits its single argument and completes, which lets toSingle succeed for the
     * Func0 sources above; the argument is evaluated before just is called, inside the deferred
     * factory.
     */
    internal fun <T> just(t: T) = Observable.just(t)

    /**
     * Observable.defer asks ObservableFactory for a fresh observable on every subscription, so
     * subscribing twice to the same result of this method runs the factory twice.
     */
    internal fun <T> defer(callback: () -> Observable<T>): Observable<T> {
        return Observable.defer(ObservableFactory(callback))
    }

    /**
     * subscribeOn decides where subscription, and so the deferred work, happens; observeOn moves
     * only the later emissions to the main thread.
     */
    internal fun <T> io(observer: Observable<T>): Observable<T> {
        return observer.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Writes the same message and throwable to both Sticker and Logger under the outer tag jobs.
     */
    internal fun logError(message: String, error: Throwable) {
        Sticker.e(TAG, message, error)
        Logger.e(TAG, message, error)
    }

    /**
     * One-shot guards for the global loaders, where a missing key reads as false. Each loader sets
     * its flag before subscribing, and nothing in this object clears it. A loader therefore runs
     * at most once until disableFlag is called with the same key string.
     */
    internal object global {
        /**
         * Shadows the outer TAG inside this object, so logErrorCode tags its entries RxClient
         * while the outer logError uses jobs.
         */
        const val TAG = "RxClient"

        const val KEY_LOAD_USER_POINTS = "LOAD_USER_POINTS"
        const val KEY_LOAD_DAILY_TIP = "LOAD_DAILY_TIP"
        const val KEY_LOAD_DAILY_BONUS_STATE = "LOAD_DAILY_BONUS_STATE"
        const val KEY_LOAD_USER_ACCESS_LEVEL_PROPERTIES = "LOAD_USER_ACCESS_LEVEL_PROPERTIES"
        const val KEY_LOAD_TOP_STATE = "LOAD_TOP_STATE"
        const val KEY_LOAD_NEWS = "load_news"

        /**
         * Holds only keys that have been set at least once; keys are compared as exact strings, so
         * the lowercase load_news key is unrelated to any uppercase spelling.
         */
        private val flags = HashMap<String, Boolean>()

        /**
         * A key never set returns false through the elvis default, so the first call to each
         * loader finds its flag clear.
         */
        fun getFlag(key: String): Boolean {
            return flags[key] ?: false
        }

        fun setFlag(key: String, value: Boolean) {
            flags[key] = value
        }

        fun enableFlag(key: String) {
            setFlag(key, true)
        }

        fun disableFlag(key: String) {
            setFlag(key, false)
        }

        // ====================================================================
        // Error codes
        // ====================================================================

        private fun createErrorHandler(code: Int): (Throwable) -> Unit {
            // The code is captured in the ReportErrorAction that becomes the subscriber's error
            // callback; the loaders below pass 1100, 1200, 1300, 1400 and 1500, one each.
            return ReportErrorAction(code)
        }

        internal fun handleError(code: Int, error: Throwable) {
            logErrorCode(code, error)
        }

        /**
         * Only Sticker receives these entries, tagged with the inner TAG and a message such as
         * error code: 1300.
         */
        internal fun logErrorCode(code: Int, error: Throwable) {
            Sticker.e(TAG, "error code: $code", error)
        }

        // ====================================================================
        // Data load
        // ====================================================================

        fun loadUserPoints() {
            // On the first call the missing key reads false, the flag becomes true and the request
            // is subscribed. A second call finds true and returns without a request, whether or
            // not the first one succeeded.
            if (!getFlag(KEY_LOAD_USER_POINTS)) {
                enableFlag(KEY_LOAD_USER_POINTS)

                // doOnSuccess and doOnError run just before the subscriber's callbacks, on the
                // main thread where loadUserPointsAsync delivers. The Subscription is handed to
                // RxSubscriptions rather than kept here.
                RxSubscriptions.add(loadUserPointsAsync()
                        .doOnSuccess(UserPointsResultAction)
                        .doOnError(UserPointsErrorAction)
                        .subscribe(UserPointsResultErrorAction,
                                createErrorHandler(1300)))
            }
        }

        fun loadUserAccessLevelProperties() {
            if (!getFlag(KEY_LOAD_USER_ACCESS_LEVEL_PROPERTIES)) {
                enableFlag(KEY_LOAD_USER_ACCESS_LEVEL_PROPERTIES)

                // The same guard-then-subscribe pattern as loadUserPoints, with failures passed to
                // the handler for code 1100 after AccessLevelErrorAction has seen them.
                RxSubscriptions.add(loadAccessLevelPropertiesAsync()
                        .doOnSuccess(AccessLevelResultAction)
                        .doOnError(AccessLevelErrorAction)
                        .subscribe(AccessLevelResultErrorAction,
                                createErrorHandler(1100)))
            }
        }

        fun loadNews() {
            if (!getFlag(KEY_LOAD_NEWS)) {
                enableFlag(KEY_LOAD_NEWS)

                // Builds its own pipeline instead of using a helper. RefreshNewsCall runs on io,
                // RefreshNewsResultAction runs on computation, and NewsResultAction or
                // NewsErrorAction runs on main; no numeric error code is used.
                RxSubscriptions.add(Observable.defer(RefreshNewsCall())
                        .toSingle()
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.computation())
                        .doOnSuccess(RefreshNewsResultAction)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(NewsResultAction, NewsErrorAction))
            }
        }

        fun loadDailyTip() {
            if (!getFlag(KEY_LOAD_DAILY_TIP)) {
                enableFlag(KEY_LOAD_DAILY_TIP)

                // doOnError is attached before doOnSuccess here, but only one of them fires per
                // result, so this order behaves the same as in loadUserPoints.
                RxSubscriptions.add(loadDailyTipAsync()
                        .doOnError(DailyTipErrorAction)
                        .doOnSuccess(DailyTipResultAction)
                        .subscribe(DailyTipResultErrorAction, createErrorHandler(1200)))
            }
        }

        fun loadDailyBonusState() {
            if (!getFlag(KEY_LOAD_DAILY_BONUS_STATE)) {
                enableFlag(KEY_LOAD_DAILY_BONUS_STATE)

                // The same pattern under KEY_LOAD_DAILY_BONUS_STATE, with failures reaching the
                // handler for code 1400 after DailyBonusErrorAction.
                RxSubscriptions.add(loadDailyBonusStateAsync()
                        .doOnError(DailyBonusErrorAction)
                        .doOnSuccess(DailyBonusResultAction)
                        .subscribe(DailyBonusResultErrorAction, createErrorHandler(1400)))
            }
        }

        fun loadTopState() {
            if (!getFlag(KEY_LOAD_TOP_STATE)) {
                enableFlag(KEY_LOAD_TOP_STATE)

                // The same pattern under KEY_LOAD_TOP_STATE, with failures reaching the handler
                // for code 1500 after TopStateErrorAction.
                RxSubscriptions.add(loadTopStateAsync()
                        .doOnError(TopStateErrorAction)
                        .doOnSuccess(TopStateResultAction)
                        .subscribe(TopStateResultErrorAction, createErrorHandler(1500)))
            }
        }
    }
}
