package com.prinevo.neutrinosdk.clients;

import com.prinevo.neutrinosdk.clients.commonActionHandler.ClientErrorHandler;
import com.prinevo.neutrinosdk.clients.commonActionHandler.ClientErrorObserver;
import com.prinevo.neutrinosdk.clients.commonActionHandler.EngineInvalidationObserver;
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
import com.prinevo.neutrinosdk.server.BackendClientImpl;
import com.prinevo.neutrinosdk.server.core.method_executor.ClientVersions;
import com.prinevo.neutrinosdk.server.core.method_executor.url.BackendURL;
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
import com.prinevo.neutrinosdk.server.workers.common.js.data.JsEngineData;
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
import com.prinevo.neutrinosdk.server.workers.earnings.data.CompletedFollowTask;
import com.prinevo.neutrinosdk.server.workers.earnings.data.EnsureFollowTask;
import com.prinevo.neutrinosdk.server.workers.earnings.data.FollowTaskState;
import com.prinevo.neutrinosdk.server.workers.earnings.data.LikeTask;
import com.prinevo.neutrinosdk.server.workers.earnings.data.LikeTaskState;
import com.prinevo.neutrinosdk.server.workers.earnings.data.TaskData;
import com.prinevo.neutrinosdk.server.workers.earnings.data.UnconfirmedTask;
import com.prinevo.neutrinosdk.server.workers.earnings.followers.data.FollowReport;
import com.prinevo.neutrinosdk.server.workers.earnings.followers.data.FollowReports;
import com.prinevo.neutrinosdk.server.workers.earnings.followers.data.FollowState;
import com.prinevo.neutrinosdk.server.workers.earnings.followers.data.FollowTask;
import com.prinevo.neutrinosdk.server.workers.earnings.followers.data.FollowedUser;
import com.prinevo.neutrinosdk.server.workers.earnings.followers.data.FollowerStatus;
import com.prinevo.neutrinosdk.server.workers.earnings.followers.data.Suspect;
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
import com.prinevo.neutrinosdk.server.workers.likes.createLikeOrder.CreateLikeOrderResult;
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
import com.prinevo.neutrinosdk.site.InstagramClient;
import com.prinevo.neutrinosdk.site.data.CertainPost;
import com.prinevo.neutrinosdk.site.data.OwnerData;
import com.prinevo.neutrinosdk.site.data.PostsPack;
import com.prinevo.neutrinosdk.site.data.UserData;
import com.prinevo.neutrinosdk.site.data.logindata.LoginData;
import com.prinevo.neutrinosdk.site.data.result.CheckInstagramAuthenticationResult;
import com.prinevo.neutrinosdk.site.data.result.FollowUserResult;
import com.prinevo.neutrinosdk.site.data.result.InstagramAuthenticationResult;
import com.prinevo.neutrinosdk.site.data.result.LikePostResult;
import com.prinevo.neutrinosdk.site.data.result.UnfollowUserResult;
import com.prinevo.neutrinosdk.site.exceptions.logic.LikePostException;
import com.prinevo.neutrinosdk.site.exceptions.logic.NoSuchPostException;
import com.prinevo.neutrinosdk.site.exceptions.logic.NoSuchUserException;
import com.prinevo.neutrinosdk.site.exceptions.logic.NotAuthenticatedException;
import com.prinevo.neutrinosdk.site.js.JsInstagramClientImpl;
import com.prinevo.neutrinosdk.site.utils.UserURLUtils;
import com.prinevo.neutrinosdk.utils.http.HttpRequestExecutor;
import com.prinevo.neutrinosdk.utils.http.HttpRequestExecutorImpl;
import com.prinevo.neutrinosdk.utils.logutils.log.TUDLogger;
import com.prinevo.neutrinosdk.utils.parse.core.ParseException;
import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.IOException;
import java.net.CookieManager;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The client the app talks to: it joins the backend client (BackendClientImpl) and the site client
 * (JsInstagramClientImpl, a script engine whose code comes from the backend). Calls that declare
 * IOException/BackendException pass them on; the others return the result's IO_EXCEPTION or
 * BACKEND_EXCEPTION constant with the cause set. The state (backend session and engine code) is
 * saved through the ClientLifeCycleManager on login, logout and engine change, and restored on
 * construction. Cookies are not saved here: the cookie manager (the WebView's) keeps them.
 */
public class GeneralClientImpl implements GeneralClient {
    private static final String TAG = "GeneralClientImpl";

    private CookieManager cookieManager;
    private final HttpRequestExecutor httpRequestExecutor;
    private final BackendClient backendClient;
    private final JsInstagramClientImpl instagramClient;
    private ClientLifeCycleManager clientLifeCycleManager;
    private String appVersion;
    private UserStats userStats;
    private AuthenticationResult authenticationResult = AuthenticationResult.NOT_AUTHENTICATED;

    public GeneralClientImpl(CookieManager cookieManager, BackendURL backendURL,
                             ClientLifeCycleManager clientLifeCycleManager, String clientVersion) {
        this.cookieManager = cookieManager;
        this.clientLifeCycleManager = clientLifeCycleManager;
        this.appVersion = clientVersion;
        this.httpRequestExecutor = new HttpRequestExecutorImpl(cookieManager);
        this.backendClient = new BackendClientImpl(backendURL, clientVersion, httpRequestExecutor);
        // Every backend answer may carry new engine code, so the observer is in place before any
        // call.
        this.backendClient.subscribeOnEngineInvalidation(new EngineInvalidationObserver() {
            @Override
            public void updateEngine(JsEngineData data) {
                applyEngine(data);
            }
        });
        this.instagramClient = new JsInstagramClientImpl(httpRequestExecutor);
        forceRestoreClientState();
    }

    // ====================================================================
    // State
    // ====================================================================

    /**
     * Loads the new engine code into the site client, sends its version with the next calls and
     * saves the state.
     */
    private void applyEngine(JsEngineData data) {
        TUDLogger.i(TAG, "new engine version: " + data.getVersion());
        instagramClient.updateEngine(data);
        updateClientVersions();
        forceSaveClientState();
    }

    private void updateClientVersions() {
        backendClient.setClientClientVersions(
                new ClientVersions(instagramClient.getClientEngine().getVersion(), appVersion));
    }

    /**
     * Asks the backend for the engine when the site client has none yet.
     */
    private void ensureEngine() throws IOException, BackendException {
        if (instagramClient.getClientEngine().getVersion() > 0) {
            return;
        }
        InvalidateEngineResult result = backendClient.invalidateEngine();
        if (result == InvalidateEngineResult.OK) {
            applyEngine(result.getEngine());
        }
    }

    @Override
    public void forceRestoreClientState() {
        String data = clientLifeCycleManager.loadFromStorage();
        if (data == null || data.isEmpty()) {
            return;
        }
        try {
            GeneralClientRestoreData restoreData = GeneralClientRestoreData.parseFromJSON(JSONHelper.parse(data));
            backendClient.restore(restoreData.getBackendClientRestoreData());
            instagramClient.restore(restoreData.getClientRestoreData());
            updateClientVersions();
        } catch (RuntimeException e) {
            // Unreadable saved state (another format): start as a new client.
            TUDLogger.e(TAG, "can't restore client state: " + e);
        }
    }

    @Override
    public void forceSaveClientState() {
        GeneralClientRestoreData restoreData = new GeneralClientRestoreData(
                instagramClient.getRestoreData(), backendClient.getRestoreData(), appVersion);
        clientLifeCycleManager.saveToStorage(restoreData.toJSON().toJSONString());
    }

    @Override
    public void setClientLifeCycleManager(ClientLifeCycleManager clientLifeCycleManager) {
        this.clientLifeCycleManager = clientLifeCycleManager;
    }

    @Override
    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        updateClientVersions();
    }

    @Override
    public boolean isClientAlive() {
        SessionData sessionData = backendClient.getSessionData();
        return sessionData != null && sessionData.getUserId() > 0 && !instagramClient.isOwnerDataEmpty();
    }

    @Override
    public SessionData getSessionData() {
        return backendClient.getSessionData();
    }

    @Override
    public HttpRequestExecutor getHttpRequestExecutor() {
        return httpRequestExecutor;
    }

    @Override
    public CookieManager getCookieManager() {
        return cookieManager;
    }

    @Override
    public void setCookieManager(CookieManager cookieManager) {
        this.cookieManager = cookieManager;
        httpRequestExecutor.setCookieManager(cookieManager);
    }

    @Override
    public InstagramClient getInstagramClient() {
        return instagramClient;
    }

    /**
     * The site client through its interface, whose exceptions the callers here handle.
     */
    private InstagramClient site() {
        return instagramClient;
    }

    @Override
    public BackendClient getBackendClient() {
        return backendClient;
    }

    @Override
    public void setUserStats(UserStats userStats) {
        this.userStats = userStats;
    }

    @Override
    public UserStats getUserStats() {
        return userStats;
    }

    // ====================================================================
    // Login
    // ====================================================================

    /**
     * The user has signed in to the site in the WebView (its cookies are this client's): check
     * that session, load the owner and confirm the login on the backend.
     */
    @Override
    public AuthenticationResult loginWithWebView() {
        try {
            ensureEngine();
            if (site().checkAuthentication() != CheckInstagramAuthenticationResult.OK) {
                return authenticationResult = AuthenticationResult.NOT_AUTHENTICATED;
            }
            return authenticationResult = confirmLogin();
        } catch (IOException e) {
            return AuthenticationResult.IO_EXCEPTION.setThrowable(e);
        } catch (BackendException e) {
            return AuthenticationResult.BACKEND_EXCEPTION.setThrowable(e);
        } catch (ParseException e) {
            return AuthenticationResult.PARSE_EXCEPTION.setThrowable(e);
        } catch (NoSuchUserException e) {
            return AuthenticationResult.UNEXPECTED_SITE_ERROR;
        }
    }

    @Override
    public AuthenticationResult login(LoginData loginData) {
        try {
            ensureEngine();
            instagramClient.setLoginData(loginData);
            InstagramAuthenticationResult siteResult = site().authenticate(loginData);
            instagramClient.setAuthenticationResult(siteResult);
            switch (siteResult) {
                case OK:
                    return authenticationResult = confirmLogin();
                case WRONG_LOGIN_DATA:
                    return authenticationResult = AuthenticationResult.WRONG_LOGIN_DATA;
                case NOT_AUTHENTICATED:
                    return authenticationResult = AuthenticationResult.NOT_AUTHENTICATED;
                default:
                    return authenticationResult = AuthenticationResult.UNEXPECTED_SITE_ERROR;
            }
        } catch (IOException e) {
            return AuthenticationResult.IO_EXCEPTION.setThrowable(e);
        } catch (BackendException e) {
            return AuthenticationResult.BACKEND_EXCEPTION.setThrowable(e);
        } catch (ParseException e) {
            return AuthenticationResult.PARSE_EXCEPTION.setThrowable(e);
        } catch (NoSuchUserException e) {
            return AuthenticationResult.UNEXPECTED_SITE_ERROR;
        }
    }

    /**
     * Loads the owner from the site and confirms the login on the backend with the owner's link,
     * site id and the login status text the backend generates for them.
     */
    private AuthenticationResult confirmLogin()
            throws IOException, BackendException, ParseException, NoSuchUserException {
        OwnerData ownerData = site().loadOwnerData();
        instagramClient.setOwnerData(ownerData);

        String userURL = UserURLUtils.toWebVersion(ownerData.getShortLink());
        String securedKey = backendClient.loadLoginStatusText(new RegistrationData(userURL, ownerData.getId()));
        UserCredentials credentials = new UserCredentials(userURL, securedKey, ownerData.getId());

        if (userStats == null) {
            userStats = new UserStats();
        }
        userStats.setSiteId(ownerData.getId());
        userStats.setName(ownerData.getName());
        userStats.setAvatarURL(ownerData.getAvatarURL());
        userStats.setCountersData(ownerData.getCountersData());

        ConfirmLoginResult result = backendClient.confirmLogin(credentials, userStats);
        switch (result) {
            case OK:
                forceSaveClientState();
                return AuthenticationResult.OK.setAfterLoginDataPack(result.getAfterLoginDataPack());
            case VALIDATION_ERROR:
                return AuthenticationResult.WRONG_LOGIN_DATA;
            case OLD_APP_VERSION:
                return AuthenticationResult.OLD_APP_VERSION.setAppVersions(result.getAppVersions());
            default:
                return AuthenticationResult.INVALID_DEVICE_ID;
        }
    }

    @Override
    public AuthenticationResult getAuthenticationResult() {
        return authenticationResult;
    }

    @Override
    public void logout() {
        backendClient.logout();
        instagramClient.logout();
        authenticationResult = AuthenticationResult.NOT_AUTHENTICATED;
        forceSaveClientState();
    }

    // ====================================================================
    // Site
    // ====================================================================

    @Override
    public boolean isAuthenticated(String expectedLogin) {
        return site().isAuthenticated(expectedLogin);
    }

    @Override
    public CheckAuthenticationResult checkAuthentication() {
        try {
            if (site().checkAuthentication() == CheckInstagramAuthenticationResult.OK) {
                return CheckAuthenticationResult.AUTHENTICATED.setThrowable(null);
            }
            return CheckAuthenticationResult.NOT_AUTHENTICATED.setThrowable(null);
        } catch (IOException e) {
            return CheckAuthenticationResult.IO_EXCEPTION.setThrowable(e);
        } catch (ParseException e) {
            return CheckAuthenticationResult.NOT_AUTHENTICATED.setThrowable(e);
        }
    }

    @Override
    public OwnerData getOwnerData() {
        return instagramClient.getOwnerData();
    }

    @Override
    public UpdateOwnerDataResult updateOwnerData() {
        try {
            OwnerData ownerData = site().loadOwnerData();
            instagramClient.setOwnerData(ownerData);
            // The stats sent by updateUserStats follow the freshly loaded profile.
            if (userStats != null) {
                userStats.setName(ownerData.getName());
                userStats.setAvatarURL(ownerData.getAvatarURL());
                userStats.setCountersData(ownerData.getCountersData());
            }
            return UpdateOwnerDataResult.OK.setOwnerData(ownerData);
        } catch (IOException e) {
            return UpdateOwnerDataResult.IO_EXCEPTION.setThrowable(e);
        } catch (NoSuchUserException e) {
            return UpdateOwnerDataResult.NO_SUCH_USER_EXCEPTION.setThrowable(e);
        } catch (ParseException e) {
            return UpdateOwnerDataResult.PARSE_EXCEPTION.setThrowable(e);
        }
    }

    @Override
    public GetUserDataResult getUserData(String username) {
        try {
            return GetUserDataResult.OK.setUserData(site().loadUserData(username));
        } catch (IOException e) {
            return GetUserDataResult.IO_EXCEPTION.setThrowable(e);
        } catch (NoSuchUserException e) {
            return GetUserDataResult.NO_SUCH_USER_EXCEPTION.setThrowable(e);
        } catch (ParseException e) {
            return GetUserDataResult.PARSE_EXCEPTION.setThrowable(e);
        }
    }

    @Override
    public GetUserPostsResult getOwnerPostsPack(long postsPackId) {
        try {
            return GetUserPostsResult.OK.setPostsPack(site().loadOwnerPostsPack(postsPackId));
        } catch (IOException e) {
            return GetUserPostsResult.IO_EXCEPTION.setThrowable(e);
        } catch (NoSuchUserException e) {
            return GetUserPostsResult.NO_SUCH_USER_EXCEPTION.setThrowable(e);
        } catch (ParseException e) {
            return GetUserPostsResult.PARSE_EXCEPTION.setThrowable(e);
        }
    }

    @Override
    public GetUserPostsResult getOwnerPostsPack(PostsPack currentPostsPack) {
        try {
            return GetUserPostsResult.OK.setPostsPack(site().loadOwnerPostsPack(currentPostsPack));
        } catch (IOException e) {
            return GetUserPostsResult.IO_EXCEPTION.setThrowable(e);
        } catch (NoSuchUserException e) {
            return GetUserPostsResult.NO_SUCH_USER_EXCEPTION.setThrowable(e);
        } catch (ParseException e) {
            return GetUserPostsResult.PARSE_EXCEPTION.setThrowable(e);
        }
    }

    @Override
    public GetUserPostsResult getUserPostsPack(String userName, long postsPackId) {
        try {
            return GetUserPostsResult.OK.setPostsPack(site().loadUserPostsPack(userName, postsPackId));
        } catch (IOException e) {
            return GetUserPostsResult.IO_EXCEPTION.setThrowable(e);
        } catch (NoSuchUserException e) {
            return GetUserPostsResult.NO_SUCH_USER_EXCEPTION.setThrowable(e);
        } catch (ParseException e) {
            return GetUserPostsResult.PARSE_EXCEPTION.setThrowable(e);
        }
    }

    @Override
    public GetUserPostsResult getUserPostsPack(String userName, PostsPack currentPostsPack) {
        try {
            return GetUserPostsResult.OK.setPostsPack(site().loadUserPostsPack(userName, currentPostsPack));
        } catch (IOException e) {
            return GetUserPostsResult.IO_EXCEPTION.setThrowable(e);
        } catch (NoSuchUserException e) {
            return GetUserPostsResult.NO_SUCH_USER_EXCEPTION.setThrowable(e);
        } catch (ParseException e) {
            return GetUserPostsResult.PARSE_EXCEPTION.setThrowable(e);
        }
    }

    @Override
    public GetPostDataResult getPost(PostLink postLink) {
        try {
            return GetPostDataResult.OK.setPost(site().loadCertainPost(postLink));
        } catch (IOException e) {
            return GetPostDataResult.IO_EXCEPTION.setThrowable(e);
        } catch (NoSuchPostException e) {
            return GetPostDataResult.NO_SUCH_POST_EXCEPTION.setThrowable(e);
        } catch (ParseException e) {
            return GetPostDataResult.PARSE_EXCEPTION.setThrowable(e);
        }
    }

    /**
     * A suspect is a user who should follow the owner: the site tells whether they do.
     */
    @Override
    public SuspectState checkSuspectState(Suspect suspect) throws IOException {
        try {
            UserData userData = site().loadUserData(suspect.getUserURL());
            FollowerStatus status = userData.getProfileState().isFollowsViewer()
                    ? FollowerStatus.FOLLOWING.setUserData(userData)
                    : FollowerStatus.NOT_FOLLOWING.setUserData(userData);
            return new SuspectState(suspect.getId(), status);
        } catch (NoSuchUserException e) {
            return new SuspectState(suspect.getId(), FollowerStatus.NO_SUCH_USER);
        } catch (ParseException e) {
            return new SuspectState(suspect.getId(), FollowerStatus.UNKNOWN);
        }
    }

    @Override
    public List<SuspectState> checkSuspects(List<Suspect> suspects, long delay) throws IOException, InterruptedException {
        List<SuspectState> states = new ArrayList<>();
        for (int i = 0; i < suspects.size(); i++) {
            if (i > 0 && delay > 0) {
                Thread.sleep(delay);
            }
            states.add(checkSuspectState(suspects.get(i)));
        }
        return states;
    }

    /**
     * Follows the task's user on the site. The site client takes the user's site id, so the user
     * is loaded first.
     */
    private FollowUserResult followOnSite(FollowTask followTask)
            throws IOException, ParseException, NoSuchUserException {
        UserData userData = site().loadUserData(followTask.getUserLink());
        FollowUserResult result = site().followUser(String.valueOf(userData.getId()));
        if (result == FollowUserResult.NOT_AUTHENTICATED) {
            ClientErrorObserver.getInstance().notifyOnSiteError(ClientErrorHandler.SiteError.NOT_AUTHENTICATED_ERROR);
        }
        return result;
    }

    // ====================================================================
    // Combined: site action, then backend
    // ====================================================================

    @Override
    public EarnPointResult earnPoint(boolean requestSplash, boolean forFollows) {
        return performAction(takeTask(forFollows), forFollows, requestSplash);
    }

    @Override
    public EarnPointResult performActionToEarnPoint(TakeTaskResult task, boolean performDoubleAction) {
        return performAction(task, performDoubleAction, false);
    }

    /**
     * Does the taken task on the site (the like, and the follow when doFollow) and confirms it.
     * TO_EARLY carries the wait in milliseconds. Each result carries the task's ensureFollowTask
     * (null when there is none), for the caller to check with ensureFollow.
     */
    private EarnPointResult performAction(TakeTaskResult task, boolean doFollow, boolean requestSplash) {
        switch (task) {
            case IO_EXCEPTION:
                return withEnsureTask(EarnPointResult.IO_EXCEPTION.setThrowable(task.getThrowable()), null);
            case BACKEND_EXCEPTION:
                return withEnsureTask(EarnPointResult.BACKEND_EXCEPTION.setThrowable(task.getThrowable()), null);
        }
        TaskData taskData = task.getTaskData();
        EnsureFollowTask ensureFollowTask = taskData.getEnsureFollowTask();

        LikeTaskState likeTaskState;
        switch (task) {
            case NO_FREE_SLOTS_FOR_TASK:
                likeTaskState = LikeTaskState.NO_FREE_SLOTS;
                break;
            case NO_TASKS_IN_SYSTEM:
                likeTaskState = LikeTaskState.NO_TASKS_IN_SYSTEM;
                break;
            default:
                LikeTask likeTask = taskData.getLikeTask();
                if (likeTask == null || !likeTask.isShouldDo()) {
                    likeTaskState = LikeTaskState.DUMMY;
                    break;
                }
                try {
                    LikePostResult likeResult = site().likePost(likeTask.getPostLink());
                    if (likeResult == LikePostResult.NOT_AUTHENTICATED) {
                        ClientErrorObserver.getInstance().notifyOnSiteError(ClientErrorHandler.SiteError.NOT_AUTHENTICATED_ERROR);
                        return withEnsureTask(EarnPointResult.ADD_LIKE_EXCEPTION, ensureFollowTask);
                    }
                    likeTaskState = LikeTaskState.valueOf(likeResult.name());
                } catch (LikePostException e) {
                    return withEnsureTask(EarnPointResult.ADD_LIKE_EXCEPTION.setThrowable(e), ensureFollowTask);
                } catch (NoSuchPostException e) {
                    likeTaskState = LikeTaskState.NO_LIKE_BOX;
                } catch (IOException e) {
                    return withEnsureTask(EarnPointResult.IO_EXCEPTION.setThrowable(e), ensureFollowTask);
                } catch (ParseException e) {
                    return withEnsureTask(EarnPointResult.PARSE_EXCEPTION.setThrowable(e), ensureFollowTask);
                }
        }

        CompletedFollowTask completedFollowTask = CompletedFollowTask.EMPTY;
        FollowTask followTask = taskData.getFollowTask();
        if (doFollow && followTask != null && !followTask.isEmpty()) {
            completedFollowTask = new CompletedFollowTask(followTask, followTaskState(followTask));
        }

        try {
            ConfirmTaskResult confirm = backendClient.confirmTask(
                    new UnconfirmedTask(likeTaskState, requestSplash, completedFollowTask));
            switch (confirm) {
                case GOT_POINT:
                    return withEnsureTask(EarnPointResult.GOT_POINT.setAfterConfirmTask(confirm.getAfterConfirmTask()),
                            ensureFollowTask);
                case TO_EARLY:
                    // The backend gives seconds.
                    return withEnsureTask(EarnPointResult.TO_EARLY.setTimeRemains(
                            (int) TimeUnit.SECONDS.toMillis(confirm.getTimeRemainsMs())), ensureFollowTask);
                default:
                    return withEnsureTask(EarnPointResult.GOT_NOTHING, ensureFollowTask);
            }
        } catch (IOException e) {
            return withEnsureTask(EarnPointResult.IO_EXCEPTION.setThrowable(e), ensureFollowTask);
        } catch (BackendException e) {
            return withEnsureTask(EarnPointResult.BACKEND_EXCEPTION.setThrowable(e), ensureFollowTask);
        }
    }

    private static EarnPointResult withEnsureTask(EarnPointResult result, EnsureFollowTask ensureFollowTask) {
        result.setEnsureFollowTask(ensureFollowTask);
        return result;
    }

    private FollowTaskState followTaskState(FollowTask followTask) {
        try {
            switch (followOnSite(followTask)) {
                case OK:
                    return FollowTaskState.OK;
                case ALREADY_FOLLOWING:
                    return FollowTaskState.ALREADY_FOLLOWING;
                case USER_PAGE_IS_PRIVATE:
                    return FollowTaskState.PROFILE_IS_PRIVATE;
                default:
                    return FollowTaskState.NOT_FOLLOWED_ERROR;
            }
        } catch (NoSuchUserException e) {
            return FollowTaskState.NO_SUCH_USER;
        } catch (IOException | ParseException e) {
            return FollowTaskState.CAUGHT_EXCEPTION;
        }
    }

    /**
     * Checks on the site whether the owner still follows each user of the task and reports it.
     * NOT_CALLED when there is nothing to report.
     */
    @Override
    public SubmitFollowReportsResult ensureFollow(EnsureFollowTask task) {
        List<FollowReport> reports = new ArrayList<>();
        for (FollowTask followTask : task.getFollowTasks()) {
            if (followTask.isEmpty()) {
                continue;
            }
            FollowState state;
            try {
                state = site().checkIsUserFollowedByOwner(followTask.getUserLink())
                        ? FollowState.FOLLOWING : FollowState.NOT_FOLLOWING;
            } catch (NoSuchUserException e) {
                state = FollowState.BROKEN_PROFILE;
            } catch (IOException | ParseException | NotAuthenticatedException e) {
                state = FollowState.UNDEFINED;
            }
            reports.add(new FollowReport(followTask, state));
        }
        if (reports.isEmpty()) {
            return SubmitFollowReportsResult.NOT_CALLED;
        }
        return submitFollowReports(new FollowReports(reports));
    }

    @Override
    public EarnPointForFollowingResult earnPointForFollowing(FollowTask followTask) {
        try {
            switch (followOnSite(followTask)) {
                case OK:
                    break;
                case ALREADY_FOLLOWING:
                    return EarnPointForFollowingResult.ALREADY_FOLLOWING_ON_SITE;
                case USER_PAGE_IS_PRIVATE:
                    return EarnPointForFollowingResult.USER_PAGE_IS_PRIVATE;
                default:
                    return EarnPointForFollowingResult.USER_NOT_FOLLOWED_ERROR;
            }
            ConfirmFollowResult result = backendClient.confirmFollow(followTask);
            switch (result) {
                case GOT_POINT:
                    return EarnPointForFollowingResult.GOT_POINT.setUserPointsData(result.getPack().getPointsData());
                case ALREADY_FOLLOWING:
                    return EarnPointForFollowingResult.ALREADY_FOLLOWING_ON_BACKEND;
                default:
                    return EarnPointForFollowingResult.USER_NOT_IN_TOP;
            }
        } catch (NoSuchUserException e) {
            return EarnPointForFollowingResult.INVALID_PROFILE.setThrowable(e);
        } catch (IOException e) {
            return EarnPointForFollowingResult.IO_EXCEPTION.setThrowable(e);
        } catch (ParseException e) {
            return EarnPointForFollowingResult.PARSE_EXCEPTION.setThrowable(e);
        } catch (BackendException e) {
            return EarnPointForFollowingResult.BACKEND_EXCEPTION.setThrowable(e);
        }
    }

    /**
     * Follows again a user the owner had unfollowed, and redeems the penalty on the backend.
     */
    @Override
    public RefollowResult refollow(FollowTask followTask) {
        try {
            FollowUserResult followResult = followOnSite(followTask);
            if (followResult != FollowUserResult.OK && followResult != FollowUserResult.ALREADY_FOLLOWING) {
                return RefollowResult.FOLLOW_ERROR.setFollowResult(followResult);
            }
            RedeemFollowResult result = backendClient.redeemFollow(new TargetUser(followTask.getUserId()));
            if (result == RedeemFollowResult.OK) {
                return RefollowResult.OK.setPointsData(result.getUserPointsData());
            }
            return RefollowResult.ALREADY_FOLLOWING_ON_SERVER;
        } catch (NoSuchUserException e) {
            return RefollowResult.INVALID_PROFILE;
        } catch (IOException e) {
            return RefollowResult.IO_EXCEPTION.setThrowable(e);
        } catch (ParseException e) {
            return RefollowResult.PARSE_EXCEPTION.setThrowable(e);
        } catch (BackendException e) {
            return RefollowResult.BACKEND_EXCEPTION.setThrowable(e);
        }
    }

    /**
     * Unfollows the user on the site, then tells the backend. A user gone from the site counts as
     * unfollowed.
     */
    @Override
    public StopFollowingResult stopFollowingUser(FollowedUser followedUser) {
        try {
            try {
                UserData userData = site().loadUserData(followedUser.getFollowTask().getUserLink());
                UnfollowUserResult unfollowResult = site().unfollowUser(String.valueOf(userData.getId()));
                if (unfollowResult == UnfollowUserResult.ERROR) {
                    return StopFollowingResult.PARSE_EXCEPTION.setThrowable(new ParseException(unfollowResult.getSource()));
                }
            } catch (NoSuchUserException e) {
                TUDLogger.i(TAG, "unfollow: no such user: " + followedUser);
            }
            ConfirmUnfollowResult result = backendClient.stopFollowing(followedUser);
            switch (result) {
                case OK:
                    return StopFollowingResult.OK.setUserPointsData(result.getUserPointsData());
                case NOT_ENOUGH_POINTS:
                    return StopFollowingResult.NOT_ENOUGH_POINTS.setUserPointsData(result.getUserPointsData());
                default:
                    return StopFollowingResult.NOT_FOLLOWING_ON_BACKEND;
            }
        } catch (IOException e) {
            return StopFollowingResult.IO_EXCEPTION.setThrowable(e);
        } catch (ParseException e) {
            return StopFollowingResult.PARSE_EXCEPTION.setThrowable(e);
        } catch (BackendException e) {
            return StopFollowingResult.BACKEND_EXCEPTION.setThrowable(e);
        }
    }

    /**
     * Checks on the site that the post exists, then creates the order.
     */
    @Override
    public MakeLikeOrderResult makeLikeOrder(LikeBid likeBid) {
        try {
            CertainPost post = site().loadCertainPost(likeBid.getPostLink());
            if (likeBid.getDisplayURL() == null) {
                likeBid.setDisplayURL(post.getDisplayURL());
            }
            CreateLikeOrderResult result = backendClient.createOrder(likeBid);
            switch (result) {
                case CREATED:
                    return MakeLikeOrderResult.CREATED.setPack(result.getPack());
                case UPDATED:
                    return MakeLikeOrderResult.UPDATED.setPack(result.getPack());
                case NOT_ENOUGH_POINT:
                    return MakeLikeOrderResult.NOT_ENOUGH_POINT.setPointsData(result.getPointsData());
                case INVALID_URL:
                    return MakeLikeOrderResult.INVALID_URL.setPhotoLink(result.getPostLink());
                case LESS_THEN_MIN_LIKES_COUNT_TO_ORDER:
                    return MakeLikeOrderResult.LESS_THEN_MIN_LIKES_COUNT_TO_ORDER;
                case ORDER_TOO_BIG:
                    return MakeLikeOrderResult.ORDER_TO_BIG;
                case NOT_ENOUGH_ENERGY:
                    return MakeLikeOrderResult.NOT_ENOUGH_ENERGY.setPointsData(result.getPointsData());
                case YOU_ARE_FAKE_USER:
                    return MakeLikeOrderResult.YOU_ARE_FAKE_USER.setHint(result.getHint());
                case IO_EXCEPTION:
                    return MakeLikeOrderResult.IO_EXCEPTION.setThrowable(result.getThrowable());
                default:
                    return MakeLikeOrderResult.BACKEND_EXCEPTION.setThrowable(result.getThrowable());
            }
        } catch (NoSuchPostException e) {
            return MakeLikeOrderResult.NO_SUCH_POST_EXCEPTION.setThrowable(e);
        } catch (IOException e) {
            return MakeLikeOrderResult.IO_EXCEPTION.setThrowable(e);
        } catch (ParseException e) {
            return MakeLikeOrderResult.PARSE_EXCEPTION.setThrowable(e);
        } catch (BackendException e) {
            return MakeLikeOrderResult.BACKEND_EXCEPTION.setThrowable(e);
        }
    }

    /**
     * A place bought for another user needs that user on the site.
     */
    @Override
    public BuyPlaceInTopResult buyPlaceInTop(BuyPlaceInTopParam param) {
        try {
            if (param.getUserURL() != null) {
                site().loadUserData(param.getUserURL());
            }
            return backendClient.buyPlaceInTop(param);
        } catch (NoSuchUserException e) {
            return BuyPlaceInTopResult.NO_SUCH_ASK_FM_USER_EXCEPTION.setThrowable(e);
        } catch (IOException e) {
            return BuyPlaceInTopResult.IO_EXCEPTION.setThrowable(e);
        } catch (ParseException e) {
            return BuyPlaceInTopResult.PARSE_EXCEPTION.setThrowable(e);
        } catch (BackendException e) {
            return BuyPlaceInTopResult.BACKEND_EXCEPTION.setThrowable(e);
        }
    }

    // ====================================================================
    // Backend
    // ====================================================================

    @Override
    public GetUserAccessLevelResult getUserAccessLevelProperties() {
        try {
            return backendClient.loadUserAccessLevelProperties();
        } catch (IOException e) {
            return GetUserAccessLevelResult.IO_EXCEPTION.setThrowable(e);
        } catch (BackendException e) {
            return GetUserAccessLevelResult.BACKEND_EXCEPTION.setThrowable(e);
        }
    }

    @Override
    public GetBackendUserDataResult getBackendUserData() throws IOException, BackendException {
        return backendClient.getBackendUserData();
    }

    @Override
    public TakeTaskResult takeTask(boolean forFollows) {
        try {
            return backendClient.loadTask(forFollows);
        } catch (IOException e) {
            return TakeTaskResult.IO_EXCEPTION.setThrowable(e);
        } catch (BackendException e) {
            return TakeTaskResult.BACKEND_EXCEPTION.setThrowable(e);
        }
    }

    @Override
    public RefreshNewsResult refreshNews() {
        try {
            return backendClient.refreshNews();
        } catch (IOException e) {
            return RefreshNewsResult.IO_EXCEPTION.setThrowable(e);
        } catch (BackendException e) {
            return RefreshNewsResult.BACKEND_EXCEPTION.setThrowable(e);
        }
    }

    @Override
    public CheckLikeOrderResult checkLikeOrder(PostLink postLink) {
        try {
            return backendClient.checkLikeOrder(postLink);
        } catch (IOException e) {
            return CheckLikeOrderResult.IO_EXCEPTION.setThrowable(e);
        } catch (BackendException e) {
            return CheckLikeOrderResult.BACKEND_EXCEPTION.setThrowable(e);
        }
    }

    @Override
    public GetLikeOrdersResult getLikeOrders() {
        try {
            return backendClient.loadLikeOrders(LikeOrderCriteria.ACTIVE);
        } catch (IOException e) {
            return GetLikeOrdersResult.IO_EXCEPTION.setThrowable(e);
        } catch (BackendException e) {
            return GetLikeOrdersResult.BACKEND_EXCEPTION.setThrowable(e);
        }
    }

    @Override
    public GetLikeOrdersResult getCompleteLikeOrders() {
        try {
            return backendClient.loadLikeOrders(LikeOrderCriteria.COMPLETE);
        } catch (IOException e) {
            return GetLikeOrdersResult.IO_EXCEPTION.setThrowable(e);
        } catch (BackendException e) {
            return GetLikeOrdersResult.BACKEND_EXCEPTION.setThrowable(e);
        }
    }

    @Override
    public GetLikeOrdersResult getAllAlikeOrders() {
        try {
            return backendClient.loadLikeOrders(LikeOrderCriteria.ALL);
        } catch (IOException e) {
            return GetLikeOrdersResult.IO_EXCEPTION.setThrowable(e);
        } catch (BackendException e) {
            return GetLikeOrdersResult.BACKEND_EXCEPTION.setThrowable(e);
        }
    }

    @Override
    public GetLikeOrdersResult getLikeOrdersByCriteria(LikeOrderCriteria criteria) {
        try {
            return backendClient.loadLikeOrders(criteria);
        } catch (IOException e) {
            return GetLikeOrdersResult.IO_EXCEPTION.setThrowable(e);
        } catch (BackendException e) {
            return GetLikeOrdersResult.BACKEND_EXCEPTION.setThrowable(e);
        }
    }

    @Override
    public CancelLikeOrderResult cancelLikeOrder(LikeOrder likeOrder) {
        try {
            return backendClient.cancelOrder(likeOrder);
        } catch (IOException e) {
            return CancelLikeOrderResult.IO_EXCEPTION.setThrowable(e);
        } catch (BackendException e) {
            return CancelLikeOrderResult.BACKEND_EXCEPTION.setThrowable(e);
        }
    }

    @Override
    public ValidateLikeOrderResult validateLikeOrder(LikeOrder likeOrder) {
        try {
            return backendClient.validateLikeOrder(likeOrder);
        } catch (IOException e) {
            return ValidateLikeOrderResult.IO_EXCEPTION.setThrowable(e);
        } catch (BackendException e) {
            return ValidateLikeOrderResult.BACKEND_EXCEPTION.setThrowable(e);
        }
    }

    @Override
    public DeleteCompleteLikeOrderResult deleteCompleteLikeOrder(LikeOrder likeOrder) {
        try {
            return backendClient.deleteCompleteLikeOrder(likeOrder);
        } catch (IOException e) {
            return DeleteCompleteLikeOrderResult.IO_EXCEPTION.setThrowable(e);
        } catch (BackendException e) {
            return DeleteCompleteLikeOrderResult.BACKEND_EXCEPTION.setThrowable(e);
        }
    }

    @Override
    public DeleteCompleteLikeOrderResult deleteNumberOfCompleteLikeOrder(int number) {
        try {
            return backendClient.deleteNumberOfCompleteLikeOrder(number);
        } catch (IOException e) {
            return DeleteCompleteLikeOrderResult.IO_EXCEPTION.setThrowable(e);
        } catch (BackendException e) {
            return DeleteCompleteLikeOrderResult.BACKEND_EXCEPTION.setThrowable(e);
        }
    }

    @Override
    public CheckDailyBonusResult checkDailyBonus() {
        try {
            return backendClient.checkDailyBonus();
        } catch (IOException e) {
            return CheckDailyBonusResult.IO_EXCEPTION.setThrowable(e);
        } catch (BackendException e) {
            return CheckDailyBonusResult.BACKEND_EXCEPTION.setThrowable(e);
        }
    }

    @Override
    public GetDailyBonusResult getDailyBonus() {
        try {
            return backendClient.getDailyBonus();
        } catch (IOException e) {
            return GetDailyBonusResult.IO_EXCEPTION.setThrowable(e);
        } catch (BackendException e) {
            return GetDailyBonusResult.BACKEND_EXCEPTION.setThrowable(e);
        }
    }

    @Override
    public ReportSuspectsResult reportSuspect(List<SuspectState> suspectStates) throws IOException, BackendException {
        return backendClient.reportSuspects(suspectStates);
    }

    @Override
    public PunishDeceiverResult punishDeceiver(long deceiverId) throws IOException, BackendException {
        return backendClient.punishDeceiver(deceiverId);
    }

    @Override
    public ConsumeInviterRewardResult consumeInviterReward(long inviterId, long referralId) throws IOException, BackendException {
        return backendClient.consumeInviterReward(inviterId, referralId);
    }

    @Override
    public GetReferralsResult getReferrals(long inviterId) throws IOException, BackendException {
        return backendClient.getReferrals(inviterId);
    }

    @Override
    public GetRewardForReferralResult getRewardsForReferral(long referralId) throws IOException, BackendException {
        return backendClient.getRewardsForReferral(referralId);
    }

    @Override
    public DeleteReferralResult deleteReferral(long referralId) throws IOException, BackendException {
        return backendClient.deleteReferral(referralId);
    }

    @Override
    public SpecifyInviterResult specifyInviter(long inviterId) throws IOException, BackendException {
        return backendClient.specifyInviter(inviterId);
    }

    @Override
    public GetInviterDataResult getInviterData(long inviterId) throws IOException, BackendException {
        return backendClient.getInviterData(inviterId);
    }

    @Override
    public GetDailyTipResult getDailyTip(UserLanguage userLanguage) {
        try {
            return backendClient.getDailyTip(userLanguage);
        } catch (IOException e) {
            return GetDailyTipResult.IO_EXCEPTION.setThrowable(e);
        } catch (BackendException e) {
            return GetDailyTipResult.BACKEND_EXCEPTION.setThrowable(e);
        }
    }

    @Override
    public ConfirmPurchaseResult confirmPurchase(MarketPurchase marketPurchase) {
        try {
            return backendClient.confirmPurchase(marketPurchase);
        } catch (IOException e) {
            return ConfirmPurchaseResult.IO_EXCEPTION.setThrowable(e);
        } catch (BackendException e) {
            return ConfirmPurchaseResult.BACKEND_EXCEPTION.setThrowable(e);
        }
    }

    @Override
    public GetProductsResult getProducts() {
        try {
            return backendClient.getProducts();
        } catch (IOException e) {
            return GetProductsResult.IO_EXCEPTION.setThrowable(e);
        } catch (BackendException e) {
            return GetProductsResult.BACKEND_EXCEPTION.setThrowable(e);
        }
    }

    @Override
    public SendUserLogResult sendUserLog(UserLog log) {
        try {
            return backendClient.sendUserLog(log);
        } catch (IOException | BackendException e) {
            TUDLogger.e(TAG, "send log: " + e);
            return SendUserLogResult.NOT_OK;
        }
    }

    @Override
    public SendUserLogResult sendAuthenticatedUserLog(UserLog log) {
        try {
            return backendClient.sendAuthenticatedUserLog(log);
        } catch (IOException | BackendException e) {
            TUDLogger.e(TAG, "send log: " + e);
            return SendUserLogResult.NOT_OK;
        }
    }

    @Override
    public SendDevicePushTokenResult sendDevicePushToken(String pushToken) {
        try {
            return backendClient.sendDevicePushToken(pushToken);
        } catch (IOException e) {
            return SendDevicePushTokenResult.IO_EXCEPTION.setThrowable(e);
        } catch (BackendException e) {
            return SendDevicePushTokenResult.BACKEND_EXCEPTION.setThrowable(e);
        }
    }

    @Override
    public GetClientAppPropertiesResult getClientAppProperties(AppPropertiesLoadStrategy strategy, List<String> keys) {
        try {
            return backendClient.getClientAppProperties(keys);
        } catch (IOException e) {
            return GetClientAppPropertiesResult.IO_EXCEPTION.setThrowable(e);
        } catch (BackendException e) {
            return GetClientAppPropertiesResult.BACKEND_EXCEPTION.setThrowable(e);
        }
    }

    @Override
    public CheckBackendVersionResult checkIsClientAppVersionAppropriate(ClientAppVersion clientAppVersion) {
        try {
            return backendClient.checkBackendVersion(clientAppVersion);
        } catch (IOException e) {
            return CheckBackendVersionResult.IO_EXCEPTION.setThrowable(e);
        } catch (BackendException e) {
            return CheckBackendVersionResult.BACKEND_EXCEPTION.setThrowable(e);
        }
    }

    @Override
    public GetExchangePackResult getEnergyExchangePack() throws IOException, BackendException {
        return backendClient.getEnergyExchangePack();
    }

    @Override
    public ExchangeEnergyResult exchangeEnergyToCrystals(long energyCount) throws IOException, BackendException {
        return backendClient.exchangeEnergyToCrystals(energyCount);
    }

    @Override
    public RestoreEnergyResult restoreEnergy() throws IOException, BackendException {
        return backendClient.restoreEnergy();
    }

    @Override
    public GetEnergyLevelResult getEnergyLevel() throws IOException, BackendException {
        return backendClient.getEnergyLevel();
    }

    @Override
    public GetSuspectsResult getSuspects() throws IOException, BackendException {
        return backendClient.getSuspects();
    }

    @Override
    public GetTopUsersResult getTopUsers() {
        try {
            return backendClient.loadTopUsers();
        } catch (IOException e) {
            return GetTopUsersResult.IO_EXCEPTION.setThrowable(e);
        } catch (BackendException e) {
            return GetTopUsersResult.BACKEND_EXCEPTION.setThrowable(e);
        }
    }

    @Override
    public GetFollowedUsersResult getFollowingUsers(long top_uid) throws IOException, BackendException {
        return backendClient.getFollowingUsers(top_uid);
    }

    @Override
    public GetDeceivedUsersResult getDeceivedUsers(long top_uid) throws IOException, BackendException {
        return backendClient.getDeceivedUsers(top_uid);
    }

    @Override
    public CheckTopUserStateResult checkTopUserState() {
        try {
            return backendClient.checkTopUserState();
        } catch (IOException e) {
            return CheckTopUserStateResult.IO_EXCEPTION.setThrowable(e);
        } catch (BackendException e) {
            return CheckTopUserStateResult.BACKEND_EXCEPTION.setThrowable(e);
        }
    }

    @Override
    public GetTopPricesResult getTopPrices() {
        try {
            return backendClient.getTopPrices();
        } catch (IOException e) {
            return GetTopPricesResult.IO_EXCEPTION.setThrowable(e);
        } catch (BackendException e) {
            return GetTopPricesResult.BACKEND_EXCEPTION.setThrowable(e);
        }
    }

    @Override
    public UpdateUserStatsResult updateUserStats() throws IOException, BackendException {
        return backendClient.updateUserStats(userStats);
    }

    @Override
    public GetDeceiversResult getDeceivers(long top_uid) throws IOException, BackendException {
        return backendClient.getDeceivers(top_uid);
    }

    @Override
    public GetLotteryStateResult getLotteryState() {
        try {
            return backendClient.getLotteryState();
        } catch (IOException e) {
            return GetLotteryStateResult.IO_EXCEPTION.setThrowable(e);
        } catch (BackendException e) {
            return GetLotteryStateResult.BACKEND_EXCEPTION.setThrowable(e);
        }
    }

    @Override
    public GetLotteryTicketsResult getLotteryTickets() {
        try {
            return backendClient.getLotteryTickets();
        } catch (IOException e) {
            return GetLotteryTicketsResult.IO_EXCEPTION.setThrowable(e);
        } catch (BackendException e) {
            return GetLotteryTicketsResult.BACKEND_EXCEPTION.setThrowable(e);
        }
    }

    @Override
    public GetLotteryPrizesResult getLotteryPrizes() {
        try {
            return backendClient.getLotteryPrizes();
        } catch (IOException e) {
            return GetLotteryPrizesResult.IO_EXCEPTION.setThrowable(e);
        } catch (BackendException e) {
            return GetLotteryPrizesResult.BACKEND_EXCEPTION.setThrowable(e);
        }
    }

    @Override
    public BuyLotteryTicketResult buyLotteryTicket() {
        try {
            return backendClient.buyLotteryTicket();
        } catch (IOException e) {
            return BuyLotteryTicketResult.IO_EXCEPTION.setThrowable(e);
        } catch (BackendException e) {
            return BuyLotteryTicketResult.BACKEND_EXCEPTION.setThrowable(e);
        }
    }

    @Override
    public ConsumeLotteryPrizeResult consumeLotteryPrize(ConsumptionStrategy csl) {
        try {
            return backendClient.consumeLotteryPrize(csl);
        } catch (IOException e) {
            return ConsumeLotteryPrizeResult.IO_EXCEPTION.setThrowable(e);
        } catch (BackendException e) {
            return ConsumeLotteryPrizeResult.BACKEND_EXCEPTION.setThrowable(e);
        }
    }

    @Override
    public SubmitFollowReportsResult submitFollowReports(FollowReports followReports) {
        try {
            return backendClient.submitFollowReports(followReports);
        } catch (IOException e) {
            return SubmitFollowReportsResult.IO_EXCEPTION.setThrowable(e);
        } catch (BackendException e) {
            return SubmitFollowReportsResult.BACKEND_EXCEPTION.setThrowable(e);
        }
    }

    @Override
    public GetEnergyStatsResult getEnergyStats() throws IOException, BackendException {
        return backendClient.getEnergyStats();
    }

    @Override
    public GetUserPointsDataResult getUserPointsData() {
        try {
            return backendClient.loadUserPointsData();
        } catch (IOException e) {
            return GetUserPointsDataResult.IO_EXCEPTION.setThrowable(e);
        } catch (BackendException e) {
            return GetUserPointsDataResult.BACKEND_EXCEPTION.setThrowable(e);
        }
    }

    @Override
    public UsePromoCodeResult usePromoCode(PromoCode promoCode) {
        try {
            return backendClient.usePromoCode(promoCode);
        } catch (IOException e) {
            return UsePromoCodeResult.IO_EXCEPTION.setThrowable(e);
        } catch (BackendException e) {
            return UsePromoCodeResult.BACKEND_EXCEPTION.setThrowable(e);
        }
    }

    @Override
    public TransferCrystalsResult transferCrystals(TransferCrystalsRequest request) {
        try {
            return backendClient.transferCrystals(request);
        } catch (IOException e) {
            return TransferCrystalsResult.IO_EXCEPTION.setThrowable(e);
        } catch (BackendException e) {
            return TransferCrystalsResult.BACKEND_EXCEPTION.setThrowable(e);
        }
    }
}
