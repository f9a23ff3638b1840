/*
 * Declares the whole client surface in one interface: account authentication and session, post and
 * user lookups, earning tasks, like orders, bonuses, referrals, energy and crystals, top lists,
 * lottery, purchases, logs and user stats. Some methods declare IOException and BackendException,
 * so callers must catch transport and backend failures there; the others report only through their
 * result objects. Getters expose the HTTP executor, cookie manager, Instagram client and backend
 * client so other code can work with the same instances. A ClientLifeCycleManager can be supplied
 * through setClientLifeCycleManager, next to the explicit forceSaveClientState and
 * forceRestoreClientState calls.
 */
package com.prinevo.neutrinosdk.clients;

import com.prinevo.neutrinosdk.clients.data.AppPropertiesLoadStrategy;
import com.prinevo.neutrinosdk.clients.data.PostLink;
import com.prinevo.neutrinosdk.clients.result.AuthenticationResult;
import com.prinevo.neutrinosdk.clients.result.CheckAuthenticationResult;
import com.prinevo.neutrinosdk.clients.result.EarnPointForFollowingResult;
import com.prinevo.neutrinosdk.clients.result.EarnPointResult;
import com.prinevo.neutrinosdk.clients.result.GetPostDataResult;
import com.prinevo.neutrinosdk.clients.result.GetUserDataResult;
import com.prinevo.neutrinosdk.clients.result.GetUserPostsResult;
import com.prinevo.neutrinosdk.clients.result.MakeLikeOrderResult;
import com.prinevo.neutrinosdk.clients.result.RefollowResult;
import com.prinevo.neutrinosdk.clients.result.StopFollowingResult;
import com.prinevo.neutrinosdk.clients.result.UpdateOwnerDataResult;
import com.prinevo.neutrinosdk.server.BackendClient;
import com.prinevo.neutrinosdk.server.exceptions.BackendException;
import com.prinevo.neutrinosdk.server.workers.common.accessLevelProperties.user.GetUserAccessLevelResult;
import com.prinevo.neutrinosdk.server.workers.common.bonus.check.CheckDailyBonusResult;
import com.prinevo.neutrinosdk.server.workers.common.bonus.get.GetDailyBonusResult;
import com.prinevo.neutrinosdk.server.workers.common.checkBackendVersion.CheckBackendVersionResult;
import com.prinevo.neutrinosdk.server.workers.common.data.ClientAppVersion;
import com.prinevo.neutrinosdk.server.workers.common.data.UserStats;
import com.prinevo.neutrinosdk.server.workers.common.getBackendClientData.GetBackendUserDataResult;
import com.prinevo.neutrinosdk.server.workers.common.getClientAppProperties.GetClientAppPropertiesResult;
import com.prinevo.neutrinosdk.server.workers.common.getDailyTip.GetDailyTipResult;
import com.prinevo.neutrinosdk.server.workers.common.getDailyTip.UserLanguage;
import com.prinevo.neutrinosdk.server.workers.common.getEnergyLevel.GetEnergyLevelResult;
import com.prinevo.neutrinosdk.server.workers.common.log.data.SendUserLogResult;
import com.prinevo.neutrinosdk.server.workers.common.log.data.UserLog;
import com.prinevo.neutrinosdk.server.workers.common.news.refresh.RefreshNewsResult;
import com.prinevo.neutrinosdk.server.workers.common.points.GetUserPointsDataResult;
import com.prinevo.neutrinosdk.server.workers.common.points.energy.getStats.GetEnergyStatsResult;
import com.prinevo.neutrinosdk.server.workers.common.points.transfer.TransferCrystalsRequest;
import com.prinevo.neutrinosdk.server.workers.common.points.transfer.TransferCrystalsResult;
import com.prinevo.neutrinosdk.server.workers.common.promo.data.PromoCode;
import com.prinevo.neutrinosdk.server.workers.common.promo.use.UsePromoCodeResult;
import com.prinevo.neutrinosdk.server.workers.common.push.send.SendDevicePushTokenResult;
import com.prinevo.neutrinosdk.server.workers.common.updateUserStats.UpdateUserStatsResult;
import com.prinevo.neutrinosdk.server.workers.earnings.data.EnsureFollowTask;
import com.prinevo.neutrinosdk.server.workers.earnings.followers.data.FollowReports;
import com.prinevo.neutrinosdk.server.workers.earnings.followers.data.FollowTask;
import com.prinevo.neutrinosdk.server.workers.earnings.followers.data.FollowedUser;
import com.prinevo.neutrinosdk.server.workers.earnings.followers.data.Suspect;
import com.prinevo.neutrinosdk.server.workers.earnings.followers.data.SuspectState;
import com.prinevo.neutrinosdk.server.workers.earnings.followers.top.getSuspects.GetSuspectsResult;
import com.prinevo.neutrinosdk.server.workers.earnings.followers.top.report.SubmitFollowReportsResult;
import com.prinevo.neutrinosdk.server.workers.earnings.followers.top.reportSuspects.ReportSuspectsResult;
import com.prinevo.neutrinosdk.server.workers.earnings.likes.auto.takeTask.TakeTaskResult;
import com.prinevo.neutrinosdk.server.workers.energy.exchangeCrystals.ExchangeEnergyResult;
import com.prinevo.neutrinosdk.server.workers.energy.getExchangePack.GetExchangePackResult;
import com.prinevo.neutrinosdk.server.workers.energy.restoreEnergy.RestoreEnergyResult;
import com.prinevo.neutrinosdk.server.workers.likes.cancelOrder.CancelLikeOrderResult;
import com.prinevo.neutrinosdk.server.workers.likes.checkOrder.CheckLikeOrderResult;
import com.prinevo.neutrinosdk.server.workers.likes.data.LikeBid;
import com.prinevo.neutrinosdk.server.workers.likes.data.LikeOrder;
import com.prinevo.neutrinosdk.server.workers.likes.deleteCompleteOrder.DeleteCompleteLikeOrderResult;
import com.prinevo.neutrinosdk.server.workers.likes.getLikeOrders.GetLikeOrdersResult;
import com.prinevo.neutrinosdk.server.workers.likes.getLikeOrders.LikeOrderCriteria;
import com.prinevo.neutrinosdk.server.workers.likes.validateOrder.ValidateLikeOrderResult;
import com.prinevo.neutrinosdk.server.workers.login.confirmLogin.SessionData;
import com.prinevo.neutrinosdk.server.workers.lottery.buyTicket.BuyLotteryTicketResult;
import com.prinevo.neutrinosdk.server.workers.lottery.consumePrize.ConsumeLotteryPrizeResult;
import com.prinevo.neutrinosdk.server.workers.lottery.consumePrize.ConsumptionStrategy;
import com.prinevo.neutrinosdk.server.workers.lottery.getPrizes.GetLotteryPrizesResult;
import com.prinevo.neutrinosdk.server.workers.lottery.getState.GetLotteryStateResult;
import com.prinevo.neutrinosdk.server.workers.lottery.getTickets.GetLotteryTicketsResult;
import com.prinevo.neutrinosdk.server.workers.purchase.confirm.ConfirmPurchaseResult;
import com.prinevo.neutrinosdk.server.workers.purchase.data.MarketPurchase;
import com.prinevo.neutrinosdk.server.workers.purchase.products.GetProductsResult;
import com.prinevo.neutrinosdk.server.workers.referral.consumeReward.ConsumeInviterRewardResult;
import com.prinevo.neutrinosdk.server.workers.referral.deleteReferral.DeleteReferralResult;
import com.prinevo.neutrinosdk.server.workers.referral.getInviterData.GetInviterDataResult;
import com.prinevo.neutrinosdk.server.workers.referral.getReferrals.GetReferralsResult;
import com.prinevo.neutrinosdk.server.workers.referral.getRewardsForReferral.GetRewardForReferralResult;
import com.prinevo.neutrinosdk.server.workers.referral.specifyInviter.SpecifyInviterResult;
import com.prinevo.neutrinosdk.server.workers.top.buy.BuyPlaceInTopResult;
import com.prinevo.neutrinosdk.server.workers.top.checkState.CheckTopUserStateResult;
import com.prinevo.neutrinosdk.server.workers.top.data.BuyPlaceInTopParam;
import com.prinevo.neutrinosdk.server.workers.top.getDeceivedUsers.GetDeceivedUsersResult;
import com.prinevo.neutrinosdk.server.workers.top.getDeceivers.GetDeceiversResult;
import com.prinevo.neutrinosdk.server.workers.top.getFollowedList.GetFollowedUsersResult;
import com.prinevo.neutrinosdk.server.workers.top.getList.GetTopUsersResult;
import com.prinevo.neutrinosdk.server.workers.top.getPrices.GetTopPricesResult;
import com.prinevo.neutrinosdk.server.workers.top.punishDeceiver.PunishDeceiverResult;
import com.prinevo.neutrinosdk.site.InstagramClient;
import com.prinevo.neutrinosdk.site.data.OwnerData;
import com.prinevo.neutrinosdk.site.data.PostsPack;
import com.prinevo.neutrinosdk.site.data.logindata.LoginData;
import com.prinevo.neutrinosdk.utils.http.HttpRequestExecutor;

import java.io.IOException;
import java.net.CookieManager;
import java.util.List;

public interface GeneralClient {
    GetUserAccessLevelResult getUserAccessLevelProperties();

    /**
     * Takes the login the caller expects and answers with a plain boolean, so no failure detail
     * reaches the caller.
     */
    boolean isAuthenticated(String expectedLogin);

    GetUserDataResult getUserData(String username);

    /**
     * Declares both IOException and BackendException; callers must catch them instead of reading
     * an error from the result.
     */
    GetBackendUserDataResult getBackendUserData() throws IOException, BackendException;

    /**
     * Returns a bare boolean with no result object.
     */
    boolean isClientAlive();

    /**
     * One of two ways to authenticate, the other being login with LoginData; both return
     * AuthenticationResult, the same type getAuthenticationResult returns with no arguments.
     */
    AuthenticationResult loginWithWebView();

    AuthenticationResult login(LoginData loginData);

    SessionData getSessionData();

    void logout();

    /**
     * Exposes the executor used for HTTP requests, so code outside the client can issue requests
     * through it.
     */
    HttpRequestExecutor getHttpRequestExecutor();

    /**
     * Getter and setter pair for the cookie store.
     */
    CookieManager getCookieManager();

    void setCookieManager(CookieManager cookieManager);

    AuthenticationResult getAuthenticationResult();

    /**
     * Consumes the TakeTaskResult type that takeTask returns, so a task is taken first and then
     * acted on; the boolean is a second input passed alongside it.
     */
    EarnPointResult performActionToEarnPoint(TakeTaskResult task, boolean performDoubleAction);

    /**
     * Takes two boolean flags and returns the same EarnPointResult type as
     * performActionToEarnPoint.
     */
    EarnPointResult earnPoint(boolean followBefore, boolean followAfter);

    /**
     * Both this method and refollow take a FollowTask, each with its own result type.
     */
    EarnPointForFollowingResult earnPointForFollowing(FollowTask followTask);

    RefollowResult refollow(FollowTask followTask);

    /**
     * Four overloads for fetching posts: the owner's or a named user's, each selected either by a
     * numeric pack id or by the PostsPack already held. All four return GetUserPostsResult.
     */
    GetUserPostsResult getOwnerPostsPack(long postsPackId);

    GetUserPostsResult getOwnerPostsPack(PostsPack currentPostsPack);

    GetUserPostsResult getUserPostsPack(String userName, long postsPackId);

    GetUserPostsResult getUserPostsPack(String userName, PostsPack currentPostsPack);

    CheckAuthenticationResult checkAuthentication();

    /**
     * The single PostLink argument is named postLinkPostId.
     */
    GetPostDataResult getPost(PostLink postLinkPostId);

    InstagramClient getInstagramClient();

    RefreshNewsResult refreshNews();

    /**
     * Like-order group: make takes a LikeBid, check takes a PostLink, and cancel, validate and
     * delete take an existing LikeOrder.
     */
    MakeLikeOrderResult makeLikeOrder(LikeBid likeBid);

    CheckLikeOrderResult checkLikeOrder(PostLink postLink);

    GetLikeOrdersResult getLikeOrders();

    GetLikeOrdersResult getCompleteLikeOrders();

    /**
     * The name getAllAlikeOrders stands as written; it returns the same type as the other order
     * listings.
     */
    GetLikeOrdersResult getAllAlikeOrders();

    /**
     * Listing filtered by a LikeOrderCriteria value, returning the same type as the fixed listings
     * above.
     */
    GetLikeOrdersResult getLikeOrdersByCriteria(LikeOrderCriteria criteria);

    CancelLikeOrderResult cancelLikeOrder(LikeOrder likeOrder);

    ValidateLikeOrderResult validateLikeOrder(LikeOrder likeOrder);

    DeleteCompleteLikeOrderResult deleteCompleteLikeOrder(LikeOrder likeOrder);

    /**
     * Takes a count as an int instead of a LikeOrder, yet returns the same result type as
     * deleteCompleteLikeOrder.
     */
    DeleteCompleteLikeOrderResult deleteNumberOfCompleteLikeOrder(int number);

    CheckDailyBonusResult checkDailyBonus();

    GetDailyBonusResult getDailyBonus();

    /**
     * Takes the List<SuspectState> type that checkSuspects returns, so checking comes before
     * reporting.
     */
    ReportSuspectsResult reportSuspect(List<SuspectState> suspectStates) throws IOException, BackendException;

    /**
     * Identifies the target by a numeric id and declares IOException and BackendException.
     */
    PunishDeceiverResult punishDeceiver(long deceiverId) throws IOException, BackendException;

    void forceRestoreClientState();

    void forceSaveClientState();

    /**
     * Supplies the string-based save/load hooks declared by ClientLifeCycleManager.
     */
    void setClientLifeCycleManager(ClientLifeCycleManager clientLifeCycleManager);

    /**
     * Takes one boolean and returns the TakeTaskResult that performActionToEarnPoint accepts.
     */
    TakeTaskResult takeTask(boolean forFollows);

    /**
     * Every referral method in this group takes numeric ids and declares IOException and
     * BackendException.
     */
    ConsumeInviterRewardResult consumeInviterReward(long inviterId, long referralId) throws IOException, BackendException;

    GetReferralsResult getReferrals(long inviterId) throws IOException, BackendException;

    GetRewardForReferralResult getRewardsForReferral(long referralId) throws IOException, BackendException;

    DeleteReferralResult deleteReferral(long referralId) throws IOException, BackendException;

    SpecifyInviterResult specifyInviter(long inviterId) throws IOException, BackendException;

    GetInviterDataResult getInviterData(long inviterId) throws IOException, BackendException;

    /**
     * Takes a UserLanguage value.
     */
    GetDailyTipResult getDailyTip(UserLanguage userLanguage);

    ConfirmPurchaseResult confirmPurchase(MarketPurchase marketPurchase);

    GetProductsResult getProducts();

    /**
     * Two log senders take the same UserLog type; their results share the SendUserLogResult type
     * too.
     */
    SendUserLogResult sendUserLog(UserLog log);

    SendUserLogResult sendAuthenticatedUserLog(UserLog log);

    SendDevicePushTokenResult sendDevicePushToken(String pushToken);

    StopFollowingResult stopFollowingUser(FollowedUser followedUser);

    OwnerData getOwnerData();

    /**
     * Returns UpdateOwnerDataResult and takes no arguments, while getOwnerData returns the
     * OwnerData value itself.
     */
    UpdateOwnerDataResult updateOwnerData();

    /**
     * Takes a load strategy plus the list of property keys to fetch.
     */
    GetClientAppPropertiesResult getClientAppProperties(AppPropertiesLoadStrategy strategy, List<String> keys);

    /**
     * Checks a ClientAppVersion value, while setAppVersion takes the version as a plain string.
     */
    CheckBackendVersionResult checkIsClientAppVersionAppropriate(ClientAppVersion clientAppVersion);

    void setAppVersion(String appVersion);

    /**
     * Energy group: each method here declares IOException and BackendException;
     * exchangeEnergyToCrystals takes the amount as a long.
     */
    GetExchangePackResult getEnergyExchangePack() throws IOException, BackendException;

    ExchangeEnergyResult exchangeEnergyToCrystals(long energyCount) throws IOException, BackendException;

    RestoreEnergyResult restoreEnergy() throws IOException, BackendException;

    GetEnergyLevelResult getEnergyLevel() throws IOException, BackendException;

    GetSuspectsResult getSuspects() throws IOException, BackendException;

    GetTopUsersResult getTopUsers();

    /**
     * The top user is passed by the numeric top_uid, as in getDeceivedUsers and getDeceivers; all
     * three declare IOException and BackendException.
     */
    GetFollowedUsersResult getFollowingUsers(long top_uid) throws IOException, BackendException;

    GetDeceivedUsersResult getDeceivedUsers(long top_uid) throws IOException, BackendException;

    CheckTopUserStateResult checkTopUserState();

    /**
     * Takes a BuyPlaceInTopParam; the other top queries in this group take no arguments.
     */
    BuyPlaceInTopResult buyPlaceInTop(BuyPlaceInTopParam param);

    GetTopPricesResult getTopPrices();

    UpdateUserStatsResult updateUserStats() throws IOException, BackendException;

    GetDeceiversResult getDeceivers(long top_uid) throws IOException, BackendException;

    /**
     * Lottery group: none of these declares checked exceptions; only consumeLotteryPrize takes an
     * argument, a ConsumptionStrategy.
     */
    GetLotteryStateResult getLotteryState();

    GetLotteryTicketsResult getLotteryTickets();

    GetLotteryPrizesResult getLotteryPrizes();

    BuyLotteryTicketResult buyLotteryTicket();

    ConsumeLotteryPrizeResult consumeLotteryPrize(ConsumptionStrategy csl);

    /**
     * Shares SubmitFollowReportsResult with ensureFollow, so both calls report in the same shape.
     */
    SubmitFollowReportsResult submitFollowReports(FollowReports followReports);

    GetEnergyStatsResult getEnergyStats() throws IOException, BackendException;

    /**
     * Setter and getter pair for UserStats; updateUserStats is separate, returns its own result
     * and declares backend exceptions.
     */
    void setUserStats(UserStats userStats);

    UserStats getUserStats();

    GetUserPointsDataResult getUserPointsData();

    UsePromoCodeResult usePromoCode(PromoCode promoCode);

    /**
     * Takes its input as one TransferCrystalsRequest object.
     */
    TransferCrystalsResult transferCrystals(TransferCrystalsRequest request);

    BackendClient getBackendClient();

    SubmitFollowReportsResult ensureFollow(EnsureFollowTask task);

    /**
     * Declares InterruptedException beside IOException, so callers must handle interruption of the
     * call, e.g. during the delay it is given; the returned list feeds reportSuspect.
     */
    List<SuspectState> checkSuspects(List<Suspect> suspects, long delay) throws IOException, InterruptedException;

    /**
     * Checks one suspect; unlike checkSuspects it declares only IOException.
     */
    SuspectState checkSuspectState(Suspect suspect) throws IOException;
}
