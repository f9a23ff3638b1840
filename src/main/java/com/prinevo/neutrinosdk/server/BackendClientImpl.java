/*
 * Acts as a client-side front to a remote backend: nearly every public call builds a
 * BackendMethodProperties from the shared clientProperties and a request path, wraps its argument
 * in a request object, constructs the matching method class, and returns whatever that object's
 * getExecutionResult yields. A single mutable sessionData field holds the session state.
 * confirmLogin fills it on an OK result; logout, offerSessionData and restore replace it; most
 * calls read it when they build their method object. Calls made before a successful login, or
 * after logout, carry the shared default session instead. The engineObservable created here is
 * handed into clientProperties at construction, and subscribeOnEngineInvalidation attaches its
 * observer to that same instance. IOException and BackendException from executing a call are never
 * caught here and reach the caller unchanged.
 */
package com.prinevo.neutrinosdk.server;

import com.prinevo.neutrinosdk.clients.commonActionHandler.EngineInvalidationObservable;
import com.prinevo.neutrinosdk.clients.commonActionHandler.EngineInvalidationObservableImpl;
import com.prinevo.neutrinosdk.clients.commonActionHandler.EngineInvalidationObserver;
import com.prinevo.neutrinosdk.clients.data.PostLink;
import com.prinevo.neutrinosdk.server.core.method_executor.BackendClientProperties;
import com.prinevo.neutrinosdk.server.core.method_executor.BackendMethodProperties;
import com.prinevo.neutrinosdk.server.core.method_executor.ClientVersions;
import com.prinevo.neutrinosdk.server.core.method_executor.url.BackendURL;
import com.prinevo.neutrinosdk.server.exceptions.BackendException;
import com.prinevo.neutrinosdk.server.workers.common.accessLevelProperties.GetAccessLevelPropertiesMethod;
import com.prinevo.neutrinosdk.server.workers.common.accessLevelProperties.GetAccessLevelPropertiesResult;
import com.prinevo.neutrinosdk.server.workers.common.accessLevelProperties.user.GetUserAccessLevelPropertiesMethod;
import com.prinevo.neutrinosdk.server.workers.common.accessLevelProperties.user.GetUserAccessLevelResult;
import com.prinevo.neutrinosdk.server.workers.common.bonus.check.CheckDailyBonusMethod;
import com.prinevo.neutrinosdk.server.workers.common.bonus.check.CheckDailyBonusResult;
import com.prinevo.neutrinosdk.server.workers.common.bonus.get.GetDailyBonusMethod;
import com.prinevo.neutrinosdk.server.workers.common.bonus.get.GetDailyBonusResult;
import com.prinevo.neutrinosdk.server.workers.common.checkBackendVersion.CheckBackendVersionMethod;
import com.prinevo.neutrinosdk.server.workers.common.checkBackendVersion.CheckBackendVersionResult;
import com.prinevo.neutrinosdk.server.workers.common.data.ClientAppVersion;
import com.prinevo.neutrinosdk.server.workers.common.data.UserStats;
import com.prinevo.neutrinosdk.server.workers.common.getBackendClientData.GetBackendUserDataMethod;
import com.prinevo.neutrinosdk.server.workers.common.getBackendClientData.GetBackendUserDataResult;
import com.prinevo.neutrinosdk.server.workers.common.getClientAppProperties.GetClientAppPropertiesMethod;
import com.prinevo.neutrinosdk.server.workers.common.getClientAppProperties.GetClientAppPropertiesResult;
import com.prinevo.neutrinosdk.server.workers.common.getClientAppProperties.Group;
import com.prinevo.neutrinosdk.server.workers.common.getClientAppProperties.GroupScope;
import com.prinevo.neutrinosdk.server.workers.common.getDailyTip.GetDailyTipMethod;
import com.prinevo.neutrinosdk.server.workers.common.getDailyTip.GetDailyTipResult;
import com.prinevo.neutrinosdk.server.workers.common.getDailyTip.UserLanguage;
import com.prinevo.neutrinosdk.server.workers.common.getEnergyLevel.GetEnergyLevelMethod;
import com.prinevo.neutrinosdk.server.workers.common.getEnergyLevel.GetEnergyLevelResult;
import com.prinevo.neutrinosdk.server.workers.common.js.invalidate.InvalidateEngineMethod;
import com.prinevo.neutrinosdk.server.workers.common.js.invalidate.InvalidateEngineResult;
import com.prinevo.neutrinosdk.server.workers.common.log.data.SendUserLogResult;
import com.prinevo.neutrinosdk.server.workers.common.log.data.UserLog;
import com.prinevo.neutrinosdk.server.workers.common.log.sendUserLog.SendAuthenticatedUserLogMethod;
import com.prinevo.neutrinosdk.server.workers.common.log.sendUserLog.SendUserLogMethod;
import com.prinevo.neutrinosdk.server.workers.common.news.refresh.RefreshNewsMethod;
import com.prinevo.neutrinosdk.server.workers.common.news.refresh.RefreshNewsResult;
import com.prinevo.neutrinosdk.server.workers.common.points.GetUserPointsData;
import com.prinevo.neutrinosdk.server.workers.common.points.GetUserPointsDataResult;
import com.prinevo.neutrinosdk.server.workers.common.points.energy.getStats.GetEnergyStatsMethod;
import com.prinevo.neutrinosdk.server.workers.common.points.energy.getStats.GetEnergyStatsResult;
import com.prinevo.neutrinosdk.server.workers.common.points.transfer.TransferCrystalsMethod;
import com.prinevo.neutrinosdk.server.workers.common.points.transfer.TransferCrystalsRequest;
import com.prinevo.neutrinosdk.server.workers.common.points.transfer.TransferCrystalsResult;
import com.prinevo.neutrinosdk.server.workers.common.promo.data.PromoCode;
import com.prinevo.neutrinosdk.server.workers.common.promo.use.UsePromoCodeMethod;
import com.prinevo.neutrinosdk.server.workers.common.promo.use.UsePromoCodeResult;
import com.prinevo.neutrinosdk.server.workers.common.push.data.DeviceToken;
import com.prinevo.neutrinosdk.server.workers.common.push.send.SendDevicePushTokenMethod;
import com.prinevo.neutrinosdk.server.workers.common.push.send.SendDevicePushTokenResult;
import com.prinevo.neutrinosdk.server.workers.common.updateUserStats.UpdateUserStatsMethod;
import com.prinevo.neutrinosdk.server.workers.common.updateUserStats.UpdateUserStatsResult;
import com.prinevo.neutrinosdk.server.workers.earnings.data.UnconfirmedTask;
import com.prinevo.neutrinosdk.server.workers.earnings.followers.data.FollowReports;
import com.prinevo.neutrinosdk.server.workers.earnings.followers.data.FollowTask;
import com.prinevo.neutrinosdk.server.workers.earnings.followers.data.FollowedUser;
import com.prinevo.neutrinosdk.server.workers.earnings.followers.data.SuspectState;
import com.prinevo.neutrinosdk.server.workers.earnings.followers.data.SuspectStatePack;
import com.prinevo.neutrinosdk.server.workers.earnings.followers.data.TargetUser;
import com.prinevo.neutrinosdk.server.workers.earnings.followers.top.confirmFollow.ConfirmFollowMethod;
import com.prinevo.neutrinosdk.server.workers.earnings.followers.top.confirmFollow.ConfirmFollowResult;
import com.prinevo.neutrinosdk.server.workers.earnings.followers.top.confirmUnfollow.ConfirmUnfollowMethod;
import com.prinevo.neutrinosdk.server.workers.earnings.followers.top.confirmUnfollow.ConfirmUnfollowResult;
import com.prinevo.neutrinosdk.server.workers.earnings.followers.top.getSuspects.GetSuspectsMethod;
import com.prinevo.neutrinosdk.server.workers.earnings.followers.top.getSuspects.GetSuspectsResult;
import com.prinevo.neutrinosdk.server.workers.earnings.followers.top.redeemFollow.RedeemFollowMethod;
import com.prinevo.neutrinosdk.server.workers.earnings.followers.top.redeemFollow.RedeemFollowResult;
import com.prinevo.neutrinosdk.server.workers.earnings.followers.top.report.SubmitFollowReportMethod;
import com.prinevo.neutrinosdk.server.workers.earnings.followers.top.report.SubmitFollowReportsResult;
import com.prinevo.neutrinosdk.server.workers.earnings.followers.top.reportSuspects.ReportSuspectsMethod;
import com.prinevo.neutrinosdk.server.workers.earnings.followers.top.reportSuspects.ReportSuspectsResult;
import com.prinevo.neutrinosdk.server.workers.earnings.likes.auto.confirmTask.ConfirmTaskMethod;
import com.prinevo.neutrinosdk.server.workers.earnings.likes.auto.confirmTask.ConfirmTaskResult;
import com.prinevo.neutrinosdk.server.workers.earnings.likes.auto.takeTask.EarningDetails;
import com.prinevo.neutrinosdk.server.workers.earnings.likes.auto.takeTask.TakeTaskMethod;
import com.prinevo.neutrinosdk.server.workers.earnings.likes.auto.takeTask.TakeTaskResult;
import com.prinevo.neutrinosdk.server.workers.energy.exchangeCrystals.ExchangeEnergyMethod;
import com.prinevo.neutrinosdk.server.workers.energy.exchangeCrystals.ExchangeEnergyResult;
import com.prinevo.neutrinosdk.server.workers.energy.exchangeCrystals.PackId;
import com.prinevo.neutrinosdk.server.workers.energy.getExchangePack.GetExchangePackMethod;
import com.prinevo.neutrinosdk.server.workers.energy.getExchangePack.GetExchangePackResult;
import com.prinevo.neutrinosdk.server.workers.energy.restoreEnergy.RestoreEnergyMethod;
import com.prinevo.neutrinosdk.server.workers.energy.restoreEnergy.RestoreEnergyResult;
import com.prinevo.neutrinosdk.server.workers.likes.cancelOrder.CancelLikeOrderResult;
import com.prinevo.neutrinosdk.server.workers.likes.cancelOrder.CancelOrderMethod;
import com.prinevo.neutrinosdk.server.workers.likes.checkOrder.CheckLikeOrderMethod;
import com.prinevo.neutrinosdk.server.workers.likes.checkOrder.CheckLikeOrderResult;
import com.prinevo.neutrinosdk.server.workers.likes.complainAboutOrder.ComplainAboutOrderMethod;
import com.prinevo.neutrinosdk.server.workers.likes.complainAboutOrder.ComplainAboutOrderResult;
import com.prinevo.neutrinosdk.server.workers.likes.createLikeOrder.CreateLikeOrderResult;
import com.prinevo.neutrinosdk.server.workers.likes.createLikeOrder.CreateOrderMethod;
import com.prinevo.neutrinosdk.server.workers.likes.createLikeOrder.CreateOrderParam;
import com.prinevo.neutrinosdk.server.workers.likes.data.ComplainData;
import com.prinevo.neutrinosdk.server.workers.likes.data.LikeBid;
import com.prinevo.neutrinosdk.server.workers.likes.data.LikeOrder;
import com.prinevo.neutrinosdk.server.workers.likes.deleteCompleteOrder.DeleteCompleteLikeOrderMethod;
import com.prinevo.neutrinosdk.server.workers.likes.deleteCompleteOrder.DeleteCompleteLikeOrderResult;
import com.prinevo.neutrinosdk.server.workers.likes.deleteCompleteOrder.list.DeleteNumberOfCompleteLikeOrdersMethod;
import com.prinevo.neutrinosdk.server.workers.likes.getLikeOrders.GetLikeOrdersMethod;
import com.prinevo.neutrinosdk.server.workers.likes.getLikeOrders.GetLikeOrdersResult;
import com.prinevo.neutrinosdk.server.workers.likes.getLikeOrders.LikeOrderCriteria;
import com.prinevo.neutrinosdk.server.workers.likes.validateOrder.ValidateLikeOrderMethod;
import com.prinevo.neutrinosdk.server.workers.likes.validateOrder.ValidateLikeOrderResult;
import com.prinevo.neutrinosdk.server.workers.login.confirmLogin.ConfirmLoginMethod;
import com.prinevo.neutrinosdk.server.workers.login.confirmLogin.ConfirmLoginResult;
import com.prinevo.neutrinosdk.server.workers.login.confirmLogin.SessionData;
import com.prinevo.neutrinosdk.server.workers.login.data.ConfirmLoginData;
import com.prinevo.neutrinosdk.server.workers.login.data.RegistrationData;
import com.prinevo.neutrinosdk.server.workers.login.data.UserCredentials;
import com.prinevo.neutrinosdk.server.workers.login.getLoginStatusText.GetLoginStatusTextMethod;
import com.prinevo.neutrinosdk.server.workers.lottery.buyTicket.BuyLotteryTicketMethod;
import com.prinevo.neutrinosdk.server.workers.lottery.buyTicket.BuyLotteryTicketResult;
import com.prinevo.neutrinosdk.server.workers.lottery.consumePrize.ConsumeLotteryPrizeMethod;
import com.prinevo.neutrinosdk.server.workers.lottery.consumePrize.ConsumeLotteryPrizeResult;
import com.prinevo.neutrinosdk.server.workers.lottery.consumePrize.ConsumptionStrategy;
import com.prinevo.neutrinosdk.server.workers.lottery.getPrizes.GetLotteryPrizesMethod;
import com.prinevo.neutrinosdk.server.workers.lottery.getPrizes.GetLotteryPrizesResult;
import com.prinevo.neutrinosdk.server.workers.lottery.getState.GetLotteryStateMethod;
import com.prinevo.neutrinosdk.server.workers.lottery.getState.GetLotteryStateResult;
import com.prinevo.neutrinosdk.server.workers.lottery.getTickets.GetLotteryTicketsResult;
import com.prinevo.neutrinosdk.server.workers.lottery.getTickets.GetTicketsMethod;
import com.prinevo.neutrinosdk.server.workers.purchase.confirm.ConfirmPurchaseMethod;
import com.prinevo.neutrinosdk.server.workers.purchase.confirm.ConfirmPurchaseResult;
import com.prinevo.neutrinosdk.server.workers.purchase.data.MarketPurchase;
import com.prinevo.neutrinosdk.server.workers.purchase.products.GetProductsMethod;
import com.prinevo.neutrinosdk.server.workers.purchase.products.GetProductsResult;
import com.prinevo.neutrinosdk.server.workers.referral.consumeReward.ConsumeInviterRewardMethod;
import com.prinevo.neutrinosdk.server.workers.referral.consumeReward.ConsumeInviterRewardResult;
import com.prinevo.neutrinosdk.server.workers.referral.data.GetRewardParam;
import com.prinevo.neutrinosdk.server.workers.referral.data.InviterId;
import com.prinevo.neutrinosdk.server.workers.referral.data.LastId;
import com.prinevo.neutrinosdk.server.workers.referral.data.ReferralId;
import com.prinevo.neutrinosdk.server.workers.referral.deleteReferral.DeleteReferralMethod;
import com.prinevo.neutrinosdk.server.workers.referral.deleteReferral.DeleteReferralResult;
import com.prinevo.neutrinosdk.server.workers.referral.getInviterData.GetInviterDataMethod;
import com.prinevo.neutrinosdk.server.workers.referral.getInviterData.GetInviterDataResult;
import com.prinevo.neutrinosdk.server.workers.referral.getReferrals.GetReferralsMethod;
import com.prinevo.neutrinosdk.server.workers.referral.getReferrals.GetReferralsResult;
import com.prinevo.neutrinosdk.server.workers.referral.getRewardsForReferral.GetRewardForReferralMethod;
import com.prinevo.neutrinosdk.server.workers.referral.getRewardsForReferral.GetRewardForReferralResult;
import com.prinevo.neutrinosdk.server.workers.referral.specifyInviter.SpecifyInviterMethod;
import com.prinevo.neutrinosdk.server.workers.referral.specifyInviter.SpecifyInviterResult;
import com.prinevo.neutrinosdk.server.workers.top.buy.BuyPlaceInTopMethod;
import com.prinevo.neutrinosdk.server.workers.top.buy.BuyPlaceInTopResult;
import com.prinevo.neutrinosdk.server.workers.top.checkState.CheckTopUserStateMethod;
import com.prinevo.neutrinosdk.server.workers.top.checkState.CheckTopUserStateResult;
import com.prinevo.neutrinosdk.server.workers.top.data.BuyPlaceInTopParam;
import com.prinevo.neutrinosdk.server.workers.top.data.DeceiverId;
import com.prinevo.neutrinosdk.server.workers.top.data.FollowRelationId;
import com.prinevo.neutrinosdk.server.workers.top.getDeceivedUsers.GetDeceivedUsersMethod;
import com.prinevo.neutrinosdk.server.workers.top.getDeceivedUsers.GetDeceivedUsersResult;
import com.prinevo.neutrinosdk.server.workers.top.getDeceivers.GetDeceiversMethod;
import com.prinevo.neutrinosdk.server.workers.top.getDeceivers.GetDeceiversResult;
import com.prinevo.neutrinosdk.server.workers.top.getFollowedList.GetFollowedUsersResult;
import com.prinevo.neutrinosdk.server.workers.top.getFollowedList.GetFollowingListMethod;
import com.prinevo.neutrinosdk.server.workers.top.getList.GetTopUsersMethod;
import com.prinevo.neutrinosdk.server.workers.top.getList.GetTopUsersResult;
import com.prinevo.neutrinosdk.server.workers.top.getPrices.GetTopPricesMethod;
import com.prinevo.neutrinosdk.server.workers.top.getPrices.GetTopPricesResult;
import com.prinevo.neutrinosdk.server.workers.top.punishDeceiver.PunishDeceiverMethod;
import com.prinevo.neutrinosdk.server.workers.top.punishDeceiver.PunishDeceiverResult;
import com.prinevo.neutrinosdk.utils.http.HttpExecutorProperties;
import com.prinevo.neutrinosdk.utils.http.HttpRequestExecutor;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of BackendClient interface.
 * Backend calls can throw IOException, BackendException.
 */
public class BackendClientImpl implements BackendClient, Serializable {
    /**
     * Sentinel session shared by every instance, used as the initial value and restored by
     * resetSession; the same static object is reused each time rather than rebuilt.
     */
    private static final SessionData defaultSessionData = new SessionData("-1", -1, true);
    /**
     * Shared empty request body passed to backend methods whose call needs no input; one instance
     * serves every such call.
     */
    private static final Object placeholder = new Object();
    /**
     * Built once in the constructor and never reassigned; it bundles the backend URL, HTTP
     * settings, client versions, the engine observable and the cookie manager, and each call
     * derives its per-request properties from it, so a version change via setClientClientVersions
     * is seen by requests built afterwards.
     */
    private final BackendClientProperties clientProperties;
    /**
     * Initialised at field declaration, which runs before the constructor body, so it is already
     * non-null when the constructor passes it into clientProperties.
     */
    private final EngineInvalidationObservable engineObservable = new EngineInvalidationObservableImpl();
    /**
     * Current session, starting as the shared default; it is replaced wholesale rather than
     * mutated, and each session-carrying call captures whatever reference is here at the moment it
     * constructs its method object.
     */
    private SessionData sessionData = defaultSessionData;

    /**
     * Only the cookie manager is taken from httpRequestExecutor; the executor itself is not kept
     * in any field, so the requests built here share its cookies but not the executor object. The
     * HTTP properties use a fixed agent string and the two values 15000 and 15000, and the client
     * versions start with 0 paired with the given clientVersion string.
     */
    public BackendClientImpl(final BackendURL backendURL, final String clientVersion, HttpRequestExecutor httpRequestExecutor) {
        clientProperties = new BackendClientProperties(
                backendURL,
                new HttpExecutorProperties("Some Sample http client v1", 15000, 15000),
                new ClientVersions(0, clientVersion), engineObservable,
                httpRequestExecutor.getCookieManager());
    }

    /**
     * Replaces the versions inside the shared clientProperties, so every request built after this
     * call is created from the new versions; requests already running are not affected by this
     * method.
     */
    @Override
    public void setClientClientVersions(ClientVersions clientVersions) {
        clientProperties.setClientVersions(clientVersions);
    }

    /**
     * Returns whatever versions the shared clientProperties currently holds, including ones set
     * earlier through setClientClientVersions.
     */
    @Override
    public ClientVersions getClientClientVersions() {
        return clientProperties.getClientVersions();
    }

    /**
     * Sent without session data, since it runs before login; only the status text string is
     * extracted from the execution result, so any other fields of that result are dropped here.
     */
    @Override
    public String loadLoginStatusText(RegistrationData registrationData) throws IOException, BackendException {
        BackendMethodProperties methodProperties = new BackendMethodProperties(clientProperties, "/login/status/generate");
        GetLoginStatusTextMethod method = new GetLoginStatusTextMethod(methodProperties, registrationData);
        return method.getExecutionResult().getStatusText();
    }

    /**
     * Also sent without session data; the credentials and stats are combined into one
     * ConfirmLoginData request body.
     */
    @Override
    public ConfirmLoginResult confirmLogin(UserCredentials credentials, UserStats userStats) throws IOException, BackendException {
        BackendMethodProperties methodProperties = new BackendMethodProperties(clientProperties, "/login/confirm");
        ConfirmLoginMethod method = new ConfirmLoginMethod(methodProperties, new ConfirmLoginData(credentials, userStats));
        ConfirmLoginResult result = method.getExecutionResult();
        // Compared by reference against the OK constant; any other outcome leaves the previous
        // sessionData untouched, so a failed re-login keeps the older session in place.
        if (result == ConfirmLoginResult.OK) {
            // On OK the session is taken from the after-login pack, which this code assumes is
            // present; a null pack would throw here before the result is returned.
            this.sessionData = result.getAfterLoginDataPack().getSessionData();
        }
        return result;
    }

    /**
     * Returns the live reference held in sessionData, which is the shared default instance when no
     * login has succeeded or after logout.
     */
    @Override
    public SessionData getSessionData() {
        return sessionData;
    }

    /**
     * Purely local: no backend request is made, it only swaps sessionData back to the default, so
     * later calls carry the default session.
     */
    @Override
    public void logout() {
        resetSession();
    }

    /**
     * Reassigns the shared default instance rather than building a new SessionData, so every reset
     * leaves the same object in place.
     */
    private void resetSession() {
        this.sessionData = defaultSessionData;
    }

    /**
     * Fetches the user's points using the shared placeholder as body and the current session; the
     * result is returned as produced, with no caching or state change.
     */
    @Override
    public GetUserPointsDataResult loadUserPointsData() throws IOException, BackendException {
        BackendMethodProperties methodProperties = new BackendMethodProperties(clientProperties, "/common/points/get");
        GetUserPointsData method = new GetUserPointsData(methodProperties, placeholder, sessionData);
        GetUserPointsDataResult result = method.getExecutionResult();
        return result;
    }

    /**
     * Passes the caller's criteria straight through as the request body, together with the current
     * session.
     */
    @Override
    public GetLikeOrdersResult loadLikeOrders(LikeOrderCriteria likeOrderCriteria) throws IOException, BackendException {
        BackendMethodProperties methodProperties = new BackendMethodProperties(clientProperties, "/likes/orders/get");
        GetLikeOrdersMethod method = new GetLikeOrdersMethod(methodProperties, likeOrderCriteria, sessionData);
        GetLikeOrdersResult result = method.getExecutionResult();
        return result;
    }

    /**
     * The boolean is wrapped in an EarningDetails body; the flag is forwarded as given and this
     * method does not branch on it.
     */
    @Override
    public TakeTaskResult loadTask(boolean shouldLoadFollowTask) throws IOException, BackendException {
        BackendMethodProperties methodProperties = new BackendMethodProperties(clientProperties, "/earnings/likes/auto/task/take");
        TakeTaskMethod method = new TakeTaskMethod(methodProperties, new EarningDetails(shouldLoadFollowTask), sessionData);
        TakeTaskResult result = method.getExecutionResult();
        return result;
    }

    /**
     * Sends a previously taken task back for confirmation; the task object is forwarded unchanged
     * with the current session.
     */
    @Override
    public ConfirmTaskResult confirmTask(UnconfirmedTask task) throws IOException, BackendException {
        BackendMethodProperties methodProperties = new BackendMethodProperties(clientProperties, "/earnings/likes/auto/confirm");
        ConfirmTaskMethod method = new ConfirmTaskMethod(methodProperties, task, sessionData);
        ConfirmTaskResult result = method.getExecutionResult();
        return result;
    }

    /**
     * Cancels the given like order by sending it, unchanged, with the current session.
     */
    @Override
    public CancelLikeOrderResult cancelOrder(LikeOrder likeOrder) throws IOException, BackendException {
        BackendMethodProperties methodProperties = new BackendMethodProperties(clientProperties, "likes/orders/cancel");
        CancelOrderMethod method = new CancelOrderMethod(methodProperties, likeOrder, sessionData);
        CancelLikeOrderResult result = method.getExecutionResult();
        return result;
    }

    /**
     * The bid is wrapped in a CreateOrderParam before sending, so the request body is that wrapper
     * rather than the bid itself.
     */
    @Override
    public CreateLikeOrderResult createOrder(LikeBid likeBid) throws IOException, BackendException {
        BackendMethodProperties methodProperties = new BackendMethodProperties(clientProperties, "/likes/orders/create");
        CreateOrderMethod method = new CreateOrderMethod(methodProperties, new CreateOrderParam(likeBid), sessionData);
        CreateLikeOrderResult result = method.getExecutionResult();
        return result;
    }

    /**
     * The complaint data is forwarded unchanged as the request body, with the current session.
     */
    @Override
    public ComplainAboutOrderResult complainAboutOrder(ComplainData complainData) throws IOException, BackendException {
        BackendMethodProperties methodProperties = new BackendMethodProperties(clientProperties, "/likes/orders/complain");
        ComplainAboutOrderMethod method = new ComplainAboutOrderMethod(methodProperties, complainData, sessionData);
        ComplainAboutOrderResult result = method.getExecutionResult();
        return result;
    }

    /**
     * Installs a session obtained elsewhere without any check; a null argument would be stored
     * as-is and then passed to every later session-carrying call.
     */
    @Override
    public void offerSessionData(SessionData sessionData) {
        this.sessionData = sessionData;
    }

    /**
     * Sent without session data; the access level number itself is the request body.
     */
    @Override
    public GetAccessLevelPropertiesResult loadAccessLevelProperties(int accessLevel) throws IOException, BackendException {
        BackendMethodProperties methodProperties = new BackendMethodProperties(clientProperties, "common/access");
        GetAccessLevelPropertiesMethod method = new GetAccessLevelPropertiesMethod(methodProperties, accessLevel);
        GetAccessLevelPropertiesResult result = method.getExecutionResult();
        return result;
    }

    /**
     * Unlike loadAccessLevelProperties, this variant carries the current session and sends the
     * placeholder as body, so the level is resolved for the logged-in user rather than passed in.
     */
    @Override
    public GetUserAccessLevelResult loadUserAccessLevelProperties() throws IOException, BackendException {
        BackendMethodProperties methodProperties = new BackendMethodProperties(clientProperties, "/common/user/access/get");
        GetUserAccessLevelPropertiesMethod method = new GetUserAccessLevelPropertiesMethod(methodProperties, placeholder, sessionData);
        GetUserAccessLevelResult result = method.getExecutionResult();
        return result;
    }

    /**
     * Delegates to loadAccessLevelProperties with the level 0, so it follows the same path and the
     * same exceptions.
     */
    @Override
    public GetAccessLevelPropertiesResult loadDefaultAccessLevelProperties() throws IOException, BackendException {
        return loadAccessLevelProperties(0);
    }

    /**
     * Uses the placeholder body with the current session; compare checkDailyBonus, which calls a
     * separate path with the same inputs.
     */
    @Override
    public GetDailyBonusResult getDailyBonus() throws IOException, BackendException {
        BackendMethodProperties methodProperties = new BackendMethodProperties(clientProperties, "/common/bonus/get");
        GetDailyBonusMethod method = new GetDailyBonusMethod(methodProperties, placeholder, sessionData);
        GetDailyBonusResult result = method.getExecutionResult();
        return result;
    }

    /**
     * Forwards the market purchase unchanged as the request body, with the current session.
     */
    @Override
    public ConfirmPurchaseResult confirmPurchase(MarketPurchase marketPurchase) throws IOException, BackendException {
        BackendMethodProperties methodProperties = new BackendMethodProperties(clientProperties, "/purchase/confirm");
        ConfirmPurchaseMethod method = new ConfirmPurchaseMethod(methodProperties, marketPurchase, sessionData);
        ConfirmPurchaseResult result = method.getExecutionResult();
        return result;
    }

    /**
     * Loads the product list with the placeholder body and the current session.
     */
    @Override
    public GetProductsResult getProducts() throws IOException, BackendException {
        BackendMethodProperties methodProperties = new BackendMethodProperties(clientProperties, "/purchase/products/get");
        GetProductsMethod method = new GetProductsMethod(methodProperties, placeholder, sessionData);
        GetProductsResult result = method.getExecutionResult();
        return result;
    }

    /**
     * Sent without session data; only the placeholder is passed, so the result cannot depend on
     * the logged-in user through this call.
     */
    @Override
    public RefreshNewsResult refreshNews() throws IOException, BackendException {
        BackendMethodProperties methodProperties = new BackendMethodProperties(clientProperties, "/common/news/refresh/");
        RefreshNewsMethod method = new RefreshNewsMethod(methodProperties, placeholder);
        RefreshNewsResult result = method.getExecutionResult();
        return result;
    }

    /**
     * Forwards the follow task unchanged, with the current session.
     */
    @Override
    public ConfirmFollowResult confirmFollow(FollowTask followUser) throws IOException, BackendException {
        BackendMethodProperties methodProperties = new BackendMethodProperties(clientProperties, "/earnings/followers/top/confirm/follow");
        ConfirmFollowMethod method = new ConfirmFollowMethod(methodProperties, followUser, sessionData);
        ConfirmFollowResult result = method.getExecutionResult();
        return result;
    }

    /**
     * The post link itself is the request body, sent with the current session.
     */
    @Override
    public CheckLikeOrderResult checkLikeOrder(PostLink postLink) throws IOException, BackendException {
        BackendMethodProperties methodProperties = new BackendMethodProperties(clientProperties, "/likes/orders/check");
        CheckLikeOrderMethod method = new CheckLikeOrderMethod(methodProperties, postLink, sessionData);
        CheckLikeOrderResult result = method.getExecutionResult();
        return result;
    }

    /**
     * Same inputs as getDailyBonus, the placeholder and the current session, but aimed at a
     * separate check path.
     */
    @Override
    public CheckDailyBonusResult checkDailyBonus() throws IOException, BackendException {
        BackendMethodProperties methodProperties = new BackendMethodProperties(clientProperties, "/common/bonus/check");
        CheckDailyBonusMethod method = new CheckDailyBonusMethod(methodProperties, placeholder, sessionData);
        CheckDailyBonusResult result = method.getExecutionResult();
        return result;
    }

    /**
     * Deletes one completed order; the whole order object is forwarded as the body.
     */
    @Override
    public DeleteCompleteLikeOrderResult deleteCompleteLikeOrder(LikeOrder likeOrder) throws IOException, BackendException {
        BackendMethodProperties methodProperties = new BackendMethodProperties(clientProperties, "/likes/orders/complete/delete");
        DeleteCompleteLikeOrderMethod method = new DeleteCompleteLikeOrderMethod(methodProperties, likeOrder, sessionData);
        DeleteCompleteLikeOrderResult result = method.getExecutionResult();
        return result;
    }

    /**
     * The raw int count is the request body; its range is not checked here, so zero or negative
     * values reach the backend unchanged. The result type is shared with deleteCompleteLikeOrder.
     */
    @Override
    public DeleteCompleteLikeOrderResult deleteNumberOfCompleteLikeOrder(int number) throws IOException, BackendException {
        BackendMethodProperties methodProperties = new BackendMethodProperties(clientProperties, "/likes/orders/complete/list/delete");
        DeleteNumberOfCompleteLikeOrdersMethod method = new DeleteNumberOfCompleteLikeOrdersMethod(methodProperties, number, sessionData);
        DeleteCompleteLikeOrderResult result = method.getExecutionResult();
        return result;
    }

    /**
     * Only the session is taken from the restore data; the backend URL stored alongside it is not
     * applied, so the client keeps the URL it was constructed with.
     */
    @Override
    public void restore(BackendClientRestoreData data) {
        sessionData = data.getSessionData();
    }

    /**
     * Pairs the current session reference with the URL object from clientProperties; restore reads
     * back only the session part.
     */
    @Override
    public BackendClientRestoreData getRestoreData() {
        return new BackendClientRestoreData(sessionData, clientProperties.getBackendURL());
    }

    /**
     * Loads the top users with the placeholder body and the current session.
     */
    @Override
    public GetTopUsersResult loadTopUsers() throws IOException, BackendException {
        BackendMethodProperties methodProperties = new BackendMethodProperties(clientProperties, "/top/get/users");
        GetTopUsersMethod method = new GetTopUsersMethod(methodProperties, placeholder, sessionData);
        GetTopUsersResult result = method.getExecutionResult();
        return result;
    }

    /**
     * Forwards the caller's parameter object unchanged, with the current session.
     */
    @Override
    public BuyPlaceInTopResult buyPlaceInTop(BuyPlaceInTopParam placeInTopParam) throws IOException, BackendException {
        BackendMethodProperties methodProperties = new BackendMethodProperties(clientProperties, "/top/buy");
        BuyPlaceInTopMethod method = new BuyPlaceInTopMethod(methodProperties, placeInTopParam, sessionData);
        BuyPlaceInTopResult result = method.getExecutionResult();
        return result;
    }

    /**
     * Queries the current user's top state with the placeholder body; the user is identified only
     * through the session.
     */
    @Override
    public CheckTopUserStateResult checkTopUserState() throws IOException, BackendException {
        BackendMethodProperties methodProperties = new BackendMethodProperties(clientProperties, "/top/check/state");
        CheckTopUserStateMethod method = new CheckTopUserStateMethod(methodProperties, placeholder, sessionData);
        CheckTopUserStateResult result = method.getExecutionResult();
        return result;
    }

    /**
     * Loads top prices with the placeholder body and the current session.
     */
    @Override
    public GetTopPricesResult getTopPrices() throws IOException, BackendException {
        BackendMethodProperties methodProperties = new BackendMethodProperties(clientProperties, "/top/prices/get");
        GetTopPricesMethod method = new GetTopPricesMethod(methodProperties, placeholder, sessionData);
        GetTopPricesResult result = method.getExecutionResult();
        return result;
    }

    /**
     * Only the user id is sent: it is read from the followed user's follow task and wrapped in a
     * TargetUser, so a FollowedUser whose follow task is null throws a NullPointerException before
     * any request is made.
     */
    @Override
    public ConfirmUnfollowResult stopFollowing(FollowedUser followedUser) throws IOException, BackendException {
        BackendMethodProperties methodProperties = new BackendMethodProperties(clientProperties, "/earnings/followers/top/confirm/unfollow");
        TargetUser targetUser = new TargetUser(followedUser.getFollowTask().getUserId());
        ConfirmUnfollowMethod method = new ConfirmUnfollowMethod(methodProperties, targetUser, sessionData);
        ConfirmUnfollowResult result = method.getExecutionResult();
        return result;
    }

    /**
     * The long is wrapped in a FollowRelationId; callers page through the list by passing the last
     * relation id they already hold.
     */
    @Override
    public GetFollowedUsersResult getFollowingUsers(long lastFollowRelationId) throws IOException, BackendException {
        BackendMethodProperties methodProperties = new BackendMethodProperties(clientProperties, "/top/get/follow/list");
        FollowRelationId relationId = new FollowRelationId(lastFollowRelationId);
        GetFollowingListMethod method = new GetFollowingListMethod(methodProperties, relationId, sessionData);
        GetFollowedUsersResult result = method.getExecutionResult();
        return result;
    }

    /**
     * Uses the same FollowRelationId wrapping as getFollowingUsers but a different path, so paging
     * works the same way for both lists.
     */
    @Override
    public GetDeceivedUsersResult getDeceivedUsers(long lastFollowRelationId) throws IOException, BackendException {
        BackendMethodProperties methodProperties = new BackendMethodProperties(clientProperties, "/top/get/deceived/list");
        FollowRelationId relationId = new FollowRelationId(lastFollowRelationId);
        GetDeceivedUsersMethod method = new GetDeceivedUsersMethod(methodProperties, relationId, sessionData);
        GetDeceivedUsersResult result = method.getExecutionResult();
        return result;
    }

    /**
     * Sent without session data; the user's language is the only input.
     */
    @Override
    public GetDailyTipResult getDailyTip(UserLanguage userLanguage) throws IOException, BackendException {
        BackendMethodProperties methodProperties = new BackendMethodProperties(clientProperties, "/common/tip/get");
        GetDailyTipMethod method = new GetDailyTipMethod(methodProperties, userLanguage);
        GetDailyTipResult result = method.getExecutionResult();
        return result;
    }

    /**
     * Sent without session data; compare sendAuthenticatedUserLog, which sends the same UserLog
     * type with the session to a separate path and returns the same result type.
     */
    @Override
    public SendUserLogResult sendUserLog(UserLog userLog) throws IOException, BackendException {
        BackendMethodProperties methodProperties = new BackendMethodProperties(clientProperties, "/common/log/add");
        SendUserLogMethod method = new SendUserLogMethod(methodProperties, userLog);
        SendUserLogResult result = method.getExecutionResult();
        return result;
    }

    /**
     * Same body as sendUserLog but carries the current session, so the log can be tied to the
     * logged-in user.
     */
    @Override
    public SendUserLogResult sendAuthenticatedUserLog(UserLog userLog) throws IOException, BackendException {
        BackendMethodProperties methodProperties = new BackendMethodProperties(clientProperties, "/common/log/authenticated/add");
        SendAuthenticatedUserLogMethod method = new SendAuthenticatedUserLogMethod(methodProperties, userLog, sessionData);
        SendUserLogResult result = method.getExecutionResult();
        return result;
    }

    /**
     * Forwards the promo code unchanged, with the current session.
     */
    @Override
    public UsePromoCodeResult usePromoCode(PromoCode promoCode) throws IOException, BackendException {
        BackendMethodProperties methodProperties = new BackendMethodProperties(clientProperties, "/common/promo/use");
        UsePromoCodeMethod method = new UsePromoCodeMethod(methodProperties, promoCode, sessionData);
        UsePromoCodeResult result = method.getExecutionResult();
        return result;
    }

    /**
     * The group names are converted into a GroupScope first, so a null or empty list still yields
     * a non-null scope; the request is sent without session data.
     */
    @Override
    public GetClientAppPropertiesResult getClientAppProperties(List<String> groups) throws IOException, BackendException {
        GroupScope groupScope = buildGroupScope(groups);
        BackendMethodProperties methodProperties = new BackendMethodProperties(clientProperties, "/common/client/app/properties");
        GetClientAppPropertiesMethod method = new GetClientAppPropertiesMethod(methodProperties, groupScope);
        GetClientAppPropertiesResult result = method.getExecutionResult();
        return result;
    }

    /**
     * Returns the string form of the URL fixed at construction; neither restore nor version
     * changes alter it.
     */
    @Override
    public String getBackendURL() {
        return clientProperties.getBackendURL().getURL();
    }

    /**
     * Sent without session data; only the app version object is passed.
     */
    @Override
    public CheckBackendVersionResult checkBackendVersion(ClientAppVersion clientAppVersion) throws IOException, BackendException {
        BackendMethodProperties methodProperties = new BackendMethodProperties(clientProperties, "/common/check/backend/version");
        CheckBackendVersionMethod method = new CheckBackendVersionMethod(methodProperties, clientAppVersion);
        CheckBackendVersionResult result = method.getExecutionResult();
        return result;
    }

    /**
     * Validates an order by sending the whole order unchanged with the current session.
     */
    @Override
    public ValidateLikeOrderResult validateLikeOrder(LikeOrder likeOrder) throws IOException, BackendException {
        BackendMethodProperties methodProperties = new BackendMethodProperties(clientProperties, "/likes/orders/validate");
        ValidateLikeOrderMethod method = new ValidateLikeOrderMethod(methodProperties, likeOrder, sessionData);
        ValidateLikeOrderResult result = method.getExecutionResult();
        return result;
    }

    /**
     * Buys a ticket using the placeholder body and the current session.
     */
    @Override
    public BuyLotteryTicketResult buyLotteryTicket() throws IOException, BackendException {
        BackendMethodProperties methodProperties = new BackendMethodProperties(clientProperties, "/lottery/ticket/buy");
        BuyLotteryTicketMethod method = new BuyLotteryTicketMethod(methodProperties, placeholder, sessionData);
        BuyLotteryTicketResult result = method.getExecutionResult();
        return result;
    }

    /**
     * Loads tickets with the placeholder body and the current session.
     */
    @Override
    public GetLotteryTicketsResult getLotteryTickets() throws IOException, BackendException {
        BackendMethodProperties methodProperties = new BackendMethodProperties(clientProperties, "/lottery/ticket/get");
        GetTicketsMethod method = new GetTicketsMethod(methodProperties, placeholder, sessionData);
        GetLotteryTicketsResult result = method.getExecutionResult();
        return result;
    }

    /**
     * Loads lottery state with the placeholder body and the current session.
     */
    @Override
    public GetLotteryStateResult getLotteryState() throws IOException, BackendException {
        BackendMethodProperties methodProperties = new BackendMethodProperties(clientProperties, "/lottery/state/get");
        GetLotteryStateMethod method = new GetLotteryStateMethod(methodProperties, placeholder, sessionData);
        GetLotteryStateResult result = method.getExecutionResult();
        return result;
    }

    /**
     * Loads prizes with the placeholder body and the current session.
     */
    @Override
    public GetLotteryPrizesResult getLotteryPrizes() throws IOException, BackendException {
        BackendMethodProperties methodProperties = new BackendMethodProperties(clientProperties, "/lottery/prizes/get");
        GetLotteryPrizesMethod method = new GetLotteryPrizesMethod(methodProperties, placeholder, sessionData);
        GetLotteryPrizesResult result = method.getExecutionResult();
        return result;
    }

    /**
     * The chosen consumption strategy is itself the request body.
     */
    @Override
    public ConsumeLotteryPrizeResult consumeLotteryPrize(ConsumptionStrategy consumptionStrategy) throws IOException, BackendException {
        BackendMethodProperties methodProperties = new BackendMethodProperties(clientProperties, "/lottery/prizes/consume");
        ConsumeLotteryPrizeMethod method = new ConsumeLotteryPrizeMethod(methodProperties, consumptionStrategy, sessionData);
        ConsumeLotteryPrizeResult result = method.getExecutionResult();
        return result;
    }

    /**
     * Forwards the transfer request unchanged, with the current session.
     */
    @Override
    public TransferCrystalsResult transferCrystals(TransferCrystalsRequest transferCrystalsRequest) throws IOException, BackendException {
        BackendMethodProperties methodProperties = new BackendMethodProperties(clientProperties, "/common/points/transfer");
        TransferCrystalsMethod method = new TransferCrystalsMethod(methodProperties, transferCrystalsRequest, sessionData);
        TransferCrystalsResult result = method.getExecutionResult();
        return result;
    }

    /**
     * Sent without session data, using only the placeholder; this method does not notify
     * engineObservable itself.
     */
    @Override
    public InvalidateEngineResult invalidateEngine() throws IOException, BackendException {
        BackendMethodProperties methodProperties = new BackendMethodProperties(clientProperties, "/common/js/engine/invalidate");
        InvalidateEngineMethod method = new InvalidateEngineMethod(methodProperties, placeholder);
        InvalidateEngineResult result = method.getExecutionResult();
        return result;
    }

    /**
     * Attaches the observer to the same observable that was given to clientProperties in the
     * constructor, so whatever that observable delivers reaches this observer.
     */
    @Override
    public void subscribeOnEngineInvalidation(EngineInvalidationObserver observer) {
        engineObservable.setObserver(observer);
    }

    /**
     * Forwards the report bundle unchanged, with the current session.
     */
    @Override
    public SubmitFollowReportsResult submitFollowReports(FollowReports followReports) throws IOException, BackendException {
        BackendMethodProperties methodProperties = new BackendMethodProperties(clientProperties, "/earnings/top/report");
        SubmitFollowReportMethod method = new SubmitFollowReportMethod(methodProperties, followReports, sessionData);
        SubmitFollowReportsResult result = method.getExecutionResult();
        return result;
    }

    /**
     * Loads energy statistics with the placeholder body and the current session.
     */
    @Override
    public GetEnergyStatsResult getEnergyStats() throws IOException, BackendException {
        BackendMethodProperties methodProperties = new BackendMethodProperties(clientProperties, "/common/points/energy/stats/get");
        GetEnergyStatsMethod method = new GetEnergyStatsMethod(methodProperties, placeholder, sessionData);
        GetEnergyStatsResult result = method.getExecutionResult();
        return result;
    }

    /**
     * Forwards the TargetUser unchanged; compare stopFollowing, which builds its TargetUser from a
     * FollowedUser.
     */
    @Override
    public RedeemFollowResult redeemFollow(TargetUser targetUser) throws IOException, BackendException {
        BackendMethodProperties methodProperties = new BackendMethodProperties(clientProperties, "/earnings/followers/top/redeem/follow/");
        RedeemFollowMethod method = new RedeemFollowMethod(methodProperties, targetUser, sessionData);
        RedeemFollowResult result = method.getExecutionResult();
        return result;
    }

    /**
     * The raw token string is wrapped in a DeviceToken body; its value is not checked here, so an
     * empty or null string is still sent.
     */
    @Override
    public SendDevicePushTokenResult sendDevicePushToken(String s) throws IOException, BackendException {
        BackendMethodProperties methodProperties = new BackendMethodProperties(clientProperties, "/common/push/send/token");
        SendDevicePushTokenMethod method = new SendDevicePushTokenMethod(methodProperties, new DeviceToken(s), sessionData);
        SendDevicePushTokenResult result = method.getExecutionResult();
        return result;
    }

    @Override
    public GetBackendUserDataResult getBackendUserData() throws IOException, BackendException {
        BackendMethodProperties methodProperties = new BackendMethodProperties(clientProperties, "/common/backend/user/data");
        // Unlike the other calls that take no input, a fresh Object is allocated here instead of
        // the shared placeholder.
        GetBackendUserDataMethod method = new GetBackendUserDataMethod(methodProperties, new Object(), sessionData);
        GetBackendUserDataResult result = method.getExecutionResult();
        return result;
    }

    /**
     * The long is wrapped in a DeceiverId; the caller passes the last id it already has to page
     * through the list.
     */
    @Override
    public GetDeceiversResult getDeceivers(long lastId) throws IOException, BackendException {
        BackendMethodProperties methodProperties = new BackendMethodProperties(clientProperties, "/top/deceivers/get");
        GetDeceiversMethod method = new GetDeceiversMethod(methodProperties, new DeceiverId(lastId), sessionData);
        GetDeceiversResult result = method.getExecutionResult();
        return result;
    }

    /**
     * The user id is wrapped in a TargetUser, the same body type used by redeemFollow.
     */
    @Override
    public PunishDeceiverResult punishDeceiver(long userId) throws IOException, BackendException {
        BackendMethodProperties methodProperties = new BackendMethodProperties(clientProperties, "/top/deceivers/punish");
        PunishDeceiverMethod method = new PunishDeceiverMethod(methodProperties, new TargetUser(userId), sessionData);
        PunishDeceiverResult result = method.getExecutionResult();
        return result;
    }

    /**
     * The inviter id is wrapped in an InviterId body, with the current session.
     */
    @Override
    public SpecifyInviterResult specifyInviter(long inviterId) throws IOException, BackendException {
        BackendMethodProperties methodProperties = new BackendMethodProperties(clientProperties, "/referral/specify/inviter");
        SpecifyInviterMethod method = new SpecifyInviterMethod(methodProperties, new InviterId(inviterId), sessionData);
        SpecifyInviterResult result = method.getExecutionResult();
        return result;
    }

    /**
     * GetRewardParam receives rewardId first and referralId second, the reverse of this method's
     * own parameter order; keep that argument order when editing either signature.
     */
    @Override
    public ConsumeInviterRewardResult consumeInviterReward(long referralId, long rewardId) throws IOException, BackendException {
        BackendMethodProperties methodProperties = new BackendMethodProperties(clientProperties, "/referral/reward/consume");
        GetRewardParam getRewardParam = new GetRewardParam(rewardId, referralId);
        ConsumeInviterRewardMethod method = new ConsumeInviterRewardMethod(methodProperties, getRewardParam, sessionData);
        ConsumeInviterRewardResult result = method.getExecutionResult();
        return result;
    }

    /**
     * Paged by the last id the caller holds, wrapped in a LastId, the same wrapper getReferrals
     * uses.
     */
    @Override
    public GetInviterDataResult getInviterData(long lastId) throws IOException, BackendException {
        BackendMethodProperties methodProperties = new BackendMethodProperties(clientProperties, "/referral/inviter/data");
        GetInviterDataMethod method = new GetInviterDataMethod(methodProperties, new LastId(lastId), sessionData);
        GetInviterDataResult result = method.getExecutionResult();
        return result;
    }

    /**
     * The referral id is wrapped in a ReferralId, the same body type deleteReferral uses.
     */
    @Override
    public GetRewardForReferralResult getRewardsForReferral(long referralId) throws IOException, BackendException {
        BackendMethodProperties methodProperties = new BackendMethodProperties(clientProperties, "/referral/rewards/get");
        GetRewardForReferralMethod method = new GetRewardForReferralMethod(methodProperties, new ReferralId(referralId), sessionData);
        GetRewardForReferralResult result = method.getExecutionResult();
        return result;
    }

    /**
     * Paged through LastId exactly like getInviterData, but aimed at a separate path.
     */
    @Override
    public GetReferralsResult getReferrals(long lastId) throws IOException, BackendException {
        BackendMethodProperties methodProperties = new BackendMethodProperties(clientProperties, "/referral/get");
        GetReferralsMethod method = new GetReferralsMethod(methodProperties, new LastId(lastId), sessionData);
        GetReferralsResult result = method.getExecutionResult();
        return result;
    }

    /**
     * Sends the referral id wrapped in a ReferralId, with the current session.
     */
    @Override
    public DeleteReferralResult deleteReferral(long referralId) throws IOException, BackendException {
        BackendMethodProperties methodProperties = new BackendMethodProperties(clientProperties, "/referrals/delete");
        DeleteReferralMethod method = new DeleteReferralMethod(methodProperties, new ReferralId(referralId), sessionData);
        DeleteReferralResult result = method.getExecutionResult();
        return result;
    }

    /**
     * Loads the energy level with the placeholder body and the current session.
     */
    @Override
    public GetEnergyLevelResult getEnergyLevel() throws IOException, BackendException {
        BackendMethodProperties methodProperties = new BackendMethodProperties(clientProperties, "/common/energy/level/get");
        GetEnergyLevelMethod method = new GetEnergyLevelMethod(methodProperties, placeholder, sessionData);
        GetEnergyLevelResult result = method.getExecutionResult();
        return result;
    }

    /**
     * The pack id is wrapped in a PackId; it is typically one obtained from getEnergyExchangePack,
     * but this method does not check that.
     */
    @Override
    public ExchangeEnergyResult exchangeEnergyToCrystals(long packId) throws IOException, BackendException {
        BackendMethodProperties methodProperties = new BackendMethodProperties(clientProperties, "/energy/to/crystals/exchange");
        ExchangeEnergyMethod method = new ExchangeEnergyMethod(methodProperties, new PackId(packId), sessionData);
        ExchangeEnergyResult result = method.getExecutionResult();
        return result;
    }

    /**
     * Restores energy using the placeholder body and the current session.
     */
    @Override
    public RestoreEnergyResult restoreEnergy() throws IOException, BackendException {
        BackendMethodProperties methodProperties = new BackendMethodProperties(clientProperties, "/energy/restore");
        RestoreEnergyMethod method = new RestoreEnergyMethod(methodProperties, placeholder, sessionData);
        RestoreEnergyResult result = method.getExecutionResult();
        return result;
    }

    /**
     * Sent without session data, using only the placeholder.
     */
    @Override
    public GetExchangePackResult getEnergyExchangePack() throws IOException, BackendException {
        BackendMethodProperties methodProperties = new BackendMethodProperties(clientProperties, "/energy/exchange/get/pack");
        GetExchangePackMethod method = new GetExchangePackMethod(methodProperties, placeholder);
        GetExchangePackResult result = method.getExecutionResult();
        return result;
    }

    /**
     * Unlike confirmLogin, which also sends stats, this call carries the current session and sends
     * the stats unchanged.
     */
    @Override
    public UpdateUserStatsResult updateUserStats(UserStats userStats) throws IOException, BackendException {
        BackendMethodProperties methodProperties = new BackendMethodProperties(clientProperties, "/common/user/stats/update");
        UpdateUserStatsMethod method = new UpdateUserStatsMethod(methodProperties, userStats, sessionData);
        UpdateUserStatsResult result = method.getExecutionResult();
        return result;
    }

    /**
     * Loads suspects with the placeholder body and the current session.
     */
    @Override
    public GetSuspectsResult getSuspects() throws IOException, BackendException {
        BackendMethodProperties methodProperties = new BackendMethodProperties(clientProperties, "/earnings/followers/top/suspects/get");
        GetSuspectsMethod method = new GetSuspectsMethod(methodProperties, placeholder, sessionData);
        GetSuspectsResult result = method.getExecutionResult();
        return result;
    }

    /**
     * The caller's list is wrapped in a SuspectStatePack; the list is not copied or checked here,
     * so an empty list is sent as an empty pack.
     */
    @Override
    public ReportSuspectsResult reportSuspects(List<SuspectState> suspectStates) throws IOException, BackendException {
        BackendMethodProperties methodProperties = new BackendMethodProperties(clientProperties, "/earnings/followers/top/suspects/report");
        ReportSuspectsMethod method = new ReportSuspectsMethod(methodProperties, new SuspectStatePack(suspectStates), sessionData);
        ReportSuspectsResult result = method.getExecutionResult();
        return result;
    }

    /**
     * Maps each name to a Group in list order, keeping duplicates and nulls as given; for example
     * ["a", "b"] yields a scope holding Group("a") then Group("b").
     */
    private GroupScope buildGroupScope(List<String> groups) {
        // Both null and an empty list fall through to the else branch, so the caller always
        // receives a GroupScope and never null.
        if(groups != null && groups.size() > 0) {
            List<Group> groupList = new ArrayList<>();
            for (String g : groups) {
                groupList.add(new Group(g));
            }
            return new GroupScope(groupList);
        } else {
            // An empty list of capacity 0 stands for "no groups"; the request still carries a
            // scope object rather than omitting it.
            return new GroupScope(new ArrayList<Group>(0));
        }
    }
}
