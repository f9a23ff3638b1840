/*
 * Declares the contract between the app and its backend: one synchronous method per remote
 * operation, each taking a request value and returning its own result type, plus a few members for
 * client-side state. That state covers session data (offered, read back, and bundled with the
 * backend URL as BackendClientRestoreData), client versions, and engine-invalidation observers.
 * Methods that return a result object, and loadLoginStatusText, declare both IOException and
 * BackendException, so callers must handle both on every such call. The state members declare no
 * checked exceptions.
 */
package com.prinevo.neutrinosdk.server;

import com.prinevo.neutrinosdk.clients.commonActionHandler.EngineInvalidationObserver;
import com.prinevo.neutrinosdk.clients.data.PostLink;
import com.prinevo.neutrinosdk.server.core.method_executor.ClientVersions;
import com.prinevo.neutrinosdk.server.exceptions.BackendException;
import com.prinevo.neutrinosdk.server.workers.common.accessLevelProperties.GetAccessLevelPropertiesResult;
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
import com.prinevo.neutrinosdk.server.workers.common.js.invalidate.InvalidateEngineResult;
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
import com.prinevo.neutrinosdk.server.workers.earnings.data.UnconfirmedTask;
import com.prinevo.neutrinosdk.server.workers.earnings.followers.data.FollowReports;
import com.prinevo.neutrinosdk.server.workers.earnings.followers.data.FollowTask;
import com.prinevo.neutrinosdk.server.workers.earnings.followers.data.FollowedUser;
import com.prinevo.neutrinosdk.server.workers.earnings.followers.data.SuspectState;
import com.prinevo.neutrinosdk.server.workers.earnings.followers.data.TargetUser;
import com.prinevo.neutrinosdk.server.workers.earnings.followers.top.confirmFollow.ConfirmFollowResult;
import com.prinevo.neutrinosdk.server.workers.earnings.followers.top.confirmUnfollow.ConfirmUnfollowResult;
import com.prinevo.neutrinosdk.server.workers.earnings.followers.top.getSuspects.GetSuspectsResult;
import com.prinevo.neutrinosdk.server.workers.earnings.followers.top.redeemFollow.RedeemFollowResult;
import com.prinevo.neutrinosdk.server.workers.earnings.followers.top.report.SubmitFollowReportsResult;
import com.prinevo.neutrinosdk.server.workers.earnings.followers.top.reportSuspects.ReportSuspectsResult;
import com.prinevo.neutrinosdk.server.workers.earnings.likes.auto.confirmTask.ConfirmTaskResult;
import com.prinevo.neutrinosdk.server.workers.earnings.likes.auto.takeTask.TakeTaskResult;
import com.prinevo.neutrinosdk.server.workers.energy.exchangeCrystals.ExchangeEnergyResult;
import com.prinevo.neutrinosdk.server.workers.energy.getExchangePack.GetExchangePackResult;
import com.prinevo.neutrinosdk.server.workers.energy.restoreEnergy.RestoreEnergyResult;
import com.prinevo.neutrinosdk.server.workers.likes.cancelOrder.CancelLikeOrderResult;
import com.prinevo.neutrinosdk.server.workers.likes.checkOrder.CheckLikeOrderResult;
import com.prinevo.neutrinosdk.server.workers.likes.complainAboutOrder.ComplainAboutOrderResult;
import com.prinevo.neutrinosdk.server.workers.likes.createLikeOrder.CreateLikeOrderResult;
import com.prinevo.neutrinosdk.server.workers.likes.data.ComplainData;
import com.prinevo.neutrinosdk.server.workers.likes.data.LikeBid;
import com.prinevo.neutrinosdk.server.workers.likes.data.LikeOrder;
import com.prinevo.neutrinosdk.server.workers.likes.deleteCompleteOrder.DeleteCompleteLikeOrderResult;
import com.prinevo.neutrinosdk.server.workers.likes.getLikeOrders.GetLikeOrdersResult;
import com.prinevo.neutrinosdk.server.workers.likes.getLikeOrders.LikeOrderCriteria;
import com.prinevo.neutrinosdk.server.workers.likes.validateOrder.ValidateLikeOrderResult;
import com.prinevo.neutrinosdk.server.workers.login.confirmLogin.ConfirmLoginResult;
import com.prinevo.neutrinosdk.server.workers.login.confirmLogin.SessionData;
import com.prinevo.neutrinosdk.server.workers.login.data.RegistrationData;
import com.prinevo.neutrinosdk.server.workers.login.data.UserCredentials;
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

import java.io.IOException;
import java.util.List;

public interface BackendClient {

    /**
     * Accepts session data with no checked exceptions declared, so it cannot report an I/O
     * failure. getSessionData and getRestoreData are the members for reading session state back.
     */
    void offerSessionData(SessionData sessionData);

    /**
     * Registers an EngineInvalidationObserver and returns nothing. invalidateEngine below is a
     * separate remote call with its own result, so callers that want both must use both.
     */
    void subscribeOnEngineInvalidation(EngineInvalidationObserver observer);

    InvalidateEngineResult invalidateEngine() throws IOException, BackendException;

    /**
     * This is the only remote call that returns a plain String rather than a dedicated result
     * type. Callers get no structured status object and must work from the text alone.
     */
    String loadLoginStatusText(RegistrationData registrationData) throws IOException, BackendException;

    /**
     * Sends the client's own UserStats along with the credentials. The result type shares its
     * package with SessionData, the type that offerSessionData and getSessionData carry.
     */
    ConfirmLoginResult confirmLogin(UserCredentials userCredentials, UserStats clientUserStats) throws IOException, BackendException;

    /**
     * No checked exceptions are declared here, unlike the remote calls around it. Callers
     * therefore get no IOException or BackendException from logging out.
     */
    void logout();

    UpdateUserStatsResult updateUserStats(UserStats userStats) throws IOException, BackendException;

    GetBackendUserDataResult getBackendUserData() throws IOException, BackendException;

    /**
     * The boolean selects between two task modes in one call. Its counterpart confirmTask takes an
     * UnconfirmedTask rather than the TakeTaskResult returned here, so callers convert between the
     * two.
     */
    TakeTaskResult loadTask(boolean isAuto) throws IOException, BackendException;

    ConfirmTaskResult confirmTask(UnconfirmedTask unconfirmedTask) throws IOException, BackendException;

    /**
     * getSuspects returns a result object, while reportSuspects takes a plain List of
     * SuspectState. A list-based report can send zero, one or many states in one request.
     */
    GetSuspectsResult getSuspects() throws IOException, BackendException;

    ReportSuspectsResult reportSuspects(List<SuspectState> states) throws IOException, BackendException;

    /**
     * The follower methods use a different argument type each: FollowReports for reports,
     * TargetUser to redeem, FollowTask to confirm, FollowedUser to stop. They are not
     * interchangeable.
     */
    SubmitFollowReportsResult submitFollowReports(FollowReports followReports) throws IOException, BackendException;

    RedeemFollowResult redeemFollow(TargetUser targetUser) throws IOException, BackendException;

    ConfirmFollowResult confirmFollow(FollowTask followTask) throws IOException, BackendException;

    ConfirmUnfollowResult stopFollowing(FollowedUser followedUser) throws IOException, BackendException;

    GetUserPointsDataResult loadUserPointsData() throws IOException, BackendException;

    /**
     * Orders start from a LikeBid. Every later order call (validate, cancel, delete) takes a
     * LikeOrder instead, and checkLikeOrder works from a PostLink.
     */
    CreateLikeOrderResult createOrder(LikeBid like) throws IOException, BackendException;

    CheckLikeOrderResult checkLikeOrder(PostLink postLink) throws IOException, BackendException;

    ValidateLikeOrderResult validateLikeOrder(LikeOrder order) throws IOException, BackendException;

    CancelLikeOrderResult cancelOrder(LikeOrder order) throws IOException, BackendException;

    ComplainAboutOrderResult complainAboutOrder(ComplainData complainData) throws IOException, BackendException;

    DeleteCompleteLikeOrderResult deleteCompleteLikeOrder(LikeOrder o) throws IOException, BackendException;

    /**
     * Takes a count instead of a specific LikeOrder, yet returns the same
     * DeleteCompleteLikeOrderResult type as deleteCompleteLikeOrder. Callers can share handling
     * code between the two.
     */
    DeleteCompleteLikeOrderResult deleteNumberOfCompleteLikeOrder(int amount) throws IOException, BackendException;

    /**
     * Filtering is passed in as a LikeOrderCriteria object rather than as separate parameters.
     */
    GetLikeOrdersResult loadLikeOrders(LikeOrderCriteria criteria) throws IOException, BackendException;

    GetProductsResult getProducts() throws IOException, BackendException;

    /**
     * Takes a MarketPurchase. getProducts is the only other purchase-related member, and it takes
     * no arguments.
     */
    ConfirmPurchaseResult confirmPurchase(MarketPurchase purchase) throws IOException, BackendException;

    GetEnergyLevelResult getEnergyLevel() throws IOException, BackendException;

    RestoreEnergyResult restoreEnergy() throws IOException, BackendException;

    GetEnergyStatsResult getEnergyStats() throws IOException, BackendException;

    GetExchangePackResult getEnergyExchangePack() throws IOException, BackendException;

    /**
     * The exchange is chosen by a long identifier. It is the only energy method that takes an
     * argument; the four above it take none.
     */
    ExchangeEnergyResult exchangeEnergyToCrystals(long exchangeId) throws IOException, BackendException;

    /**
     * Three ways to get access-level data: the current user's (its own result type), the default
     * set, or one specific int level. The last two share GetAccessLevelPropertiesResult.
     */
    GetUserAccessLevelResult loadUserAccessLevelProperties() throws IOException, BackendException;

    GetAccessLevelPropertiesResult loadDefaultAccessLevelProperties() throws IOException, BackendException;

    GetAccessLevelPropertiesResult loadAccessLevelProperties(int accessLevel) throws IOException, BackendException;

    GetTopUsersResult loadTopUsers() throws IOException, BackendException;

    /**
     * Buying a place takes a BuyPlaceInTopParam object. The neighbouring top-list reads take no
     * arguments, except getFollowingUsers, which takes a user id.
     */
    BuyPlaceInTopResult buyPlaceInTop(BuyPlaceInTopParam buyPlaceInTopParam) throws IOException, BackendException;

    GetTopPricesResult getTopPrices() throws IOException, BackendException;

    CheckTopUserStateResult checkTopUserState() throws IOException, BackendException;

    GetFollowedUsersResult getFollowingUsers(long userId) throws IOException, BackendException;

    GetLotteryTicketsResult getLotteryTickets() throws IOException, BackendException;

    GetLotteryPrizesResult getLotteryPrizes() throws IOException, BackendException;

    GetLotteryStateResult getLotteryState() throws IOException, BackendException;

    BuyLotteryTicketResult buyLotteryTicket() throws IOException, BackendException;

    /**
     * Of the lottery methods, this is the only one with a parameter. A ConsumptionStrategy is
     * passed to choose how the prize is consumed; the other four lottery calls take nothing.
     */
    ConsumeLotteryPrizeResult consumeLotteryPrize(ConsumptionStrategy strategy) throws IOException, BackendException;

    RefreshNewsResult refreshNews() throws IOException, BackendException;

    /**
     * Same UserLog argument and SendUserLogResult return type as sendUserLog below. In this
     * contract the two differ only by name.
     */
    SendUserLogResult sendAuthenticatedUserLog(UserLog userLog) throws IOException, BackendException;

    GetInviterDataResult getInviterData(long inviterId) throws IOException, BackendException;

    /**
     * getInviterData and specifyInviter both identify the inviter by a long id.
     */
    SpecifyInviterResult specifyInviter(long inviterId) throws IOException, BackendException;

    /**
     * Returns a String, whereas BackendClientRestoreData stores the URL as a BackendURL object.
     */
    String getBackendURL();

    /**
     * restore and getRestoreData pair up with BackendClientRestoreData. That class can cross a
     * Parcel or a JSON object, so a client's session and URL can be saved and later handed back
     * here.
     */
    void restore(BackendClientRestoreData restoreData);

    BackendClientRestoreData getRestoreData();

    SessionData getSessionData();

    UsePromoCodeResult usePromoCode(PromoCode promoCode) throws IOException, BackendException;

    GetDailyBonusResult getDailyBonus() throws IOException, BackendException;

    CheckDailyBonusResult checkDailyBonus() throws IOException, BackendException;

    /**
     * Both parameters are long, so swapping reward and inviterId still compiles. Callers must keep
     * this order: reward first, then inviter id.
     */
    ConsumeInviterRewardResult consumeInviterReward(long reward, long inviterId) throws IOException, BackendException;

    /**
     * getReferrals, getDeceivers and getDeceivedUsers each take a long limit for how many entries
     * to request.
     */
    GetReferralsResult getReferrals(long limit) throws IOException, BackendException;

    GetRewardForReferralResult getRewardsForReferral(long referralUserId) throws IOException, BackendException;

    DeleteReferralResult deleteReferral(long referralId) throws IOException, BackendException;

    /**
     * Takes a list of property names, so one call can ask for several properties at once.
     */
    GetClientAppPropertiesResult getClientAppProperties(List<String> properties) throws IOException, BackendException;

    GetDailyTipResult getDailyTip(UserLanguage userLanguage) throws IOException, BackendException;

    SendUserLogResult sendUserLog(UserLog userLog) throws IOException, BackendException;

    GetDeceiversResult getDeceivers(long limit) throws IOException, BackendException;

    GetDeceivedUsersResult getDeceivedUsers(long limit) throws IOException, BackendException;

    PunishDeceiverResult punishDeceiver(long deceiverUserId) throws IOException, BackendException;

    /**
     * The client's version is passed as a ClientAppVersion object. The ClientVersions accessors at
     * the end hold a separate type.
     */
    CheckBackendVersionResult checkBackendVersion(ClientAppVersion clientAppVersion) throws IOException, BackendException;

    TransferCrystalsResult transferCrystals(TransferCrystalsRequest request) throws IOException, BackendException;

    SendDevicePushTokenResult sendDevicePushToken(String pushToken) throws IOException, BackendException;

    /**
     * Local state with no checked exceptions, paired with the getter below.
     */
    void setClientClientVersions(ClientVersions clientClientVersions);

    ClientVersions getClientClientVersions();
}
