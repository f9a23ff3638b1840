/*
 * Sends usage events and errors from across the app to Flurry Analytics through one shared object.
 * init sets the user id and version name and then builds the agent with the API key, and
 * onStartSession and onStopSession mark a session for a given context. The screen and click
 * methods each log one fixed event name, some with a map of string parameters. The error methods
 * pass a throwable to FlurryAgent.onError, either under a fixed id or under the tag of an ErrorId.
 */
package com.prinevo.sociali.analitica

import android.content.Context
import com.dorteza.android.utils.IdentifierTools
import com.flurry.android.FlurryAgent
import com.prinevo.sociali.activities.launch.fragments.authentication.mvp.authenticationTransaction.AuthenticationTransactionResult
import com.prinevo.sociali.backendWrapper.Client
import utils.PrevilegChecker

object Analitica {

    /**
     * These strings are the event names Flurry groups its reports by, so changing one starts a
     * separate series rather than continuing the old one.
     */
    private val authEventName = "authentication"
    private val topUsersScreenEvent = "open_top_users_screen"
    private val enterTopScreenEvent = "open_enter_top_screen"
    private val topSubscriptionsScreenEvent = "open_top_subscriptions_screen"
    private val purchasesScreenEvent = "open_purchases_screen"
    private val promoCodesScreenEvent = "open_promo_codes_screen"
    private val helpScreenEvent = "open_help_screen"
    private val earningFollowersScreenEvent = "open_earning_followers_screen"
    private val applyPromoCodeEvent = "click_apply_promo_code"
    private val buyPointsLpEvent = "click_buy_points_lp"
    private val facebookContactEvent = "click_facebook_contact"
    private val vkContactEvent = "click_vk_contact"
    private val tumblerContactEvent = "click_tumbler_contact"
    private val playMarketContactEvent = "click_play_market_contact"
    private val instagramContactEvent = "click_instagram_contact"
    private val autoFollowOnEvent = "turn_on_auto_following"
    private val autoFollowOffEvent = "turn_of_auto_following"

    /**
     * Logged by AnaliticaHelper.checkRubossApp when the install state of that package changes.
     */
    private val rubossInstalledEvent = "install_ruboss_app"
    private val rubossUninstalledEvent = "uninstall_ruboss_app"

    /**
     * Used as error ids for FlurryAgent.onError, not as event names.
     */
    private val autoFollowTopUsersErrorEvent = "error_while_auto_follow_top_users"
    private val earnPointsBindErrorEvent = "error_earn_points_service_bind"
    private val pollfishErrorEvent = "error_pollfish"

    /**
     * Logged with the action string as its "action" parameter.
     */
    private val pollfishCallbackEvent = "pollfush_callback_action"

    /**
     * Passed to the Builder in init.
     */
    private val flurryApiKey = "YOUR_FLURRY_API_KEY"

    /**
     * The user id is attached only once PrevilegChecker reports initiated. Identity and version
     * are set before the agent is built. The version reads "1.9.1_180".
     */
    fun init(context: Context) {
        if (PrevilegChecker.isInitiated()){
            FlurryAgent.setUserId(IdentifierTools.getIdentifier())
        }
        FlurryAgent.setVersionName("1.9.1" + "_" + 180)
        FlurryAgent.Builder().build(context, flurryApiKey)
    }

    fun onAuthenticated(result: AuthenticationTransactionResult, time: Long) {
        // Every other result value produces no event.
        if (result == AuthenticationTransactionResult.OK || result == AuthenticationTransactionResult.AUTHENTICATION_ERROR) {
            val params = HashMap<String, String>()
            params.put("result", result.name)
            // Flurry event parameters are strings, so the duration is sent as its decimal text.
            params.put("time", time.toString())
            // If reading the session's user id throws NullPointerException, the stack trace is
            // printed and the event still goes out, just without a user_id entry.
            try {
                params.put("user_id", Client.sessionData.userId.toString())
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
            FlurryAgent.logEvent(authEventName, params)
        }
    }

    /**
     * Pair each call with onStopSession for the same context.
     */
    fun onStartSession(context: Context) {
        FlurryAgent.onStartSession(context)
    }

    fun onStopSession(context: Context) {
        FlurryAgent.onEndSession(context)
    }

    fun onOpenedTopUsersScreen() {
        FlurryAgent.logEvent(topUsersScreenEvent)
    }

    fun onOpenedEnterTopScreen() {
        FlurryAgent.logEvent(enterTopScreenEvent)
    }

    fun onOpenedTopSubscriptionsScreen() {
        FlurryAgent.logEvent(topSubscriptionsScreenEvent)
    }

    fun onOpenedPurchasesScreen() {
        FlurryAgent.logEvent(purchasesScreenEvent)
    }

    fun onOpenedPromoCodesScreen() {
        FlurryAgent.logEvent(promoCodesScreenEvent)
    }

    fun onOpenedEarningFollowersScreen() {
        FlurryAgent.logEvent(earningFollowersScreenEvent)
    }

    fun onClickFacebookContact() {
        FlurryAgent.logEvent(facebookContactEvent)
    }

    fun onClickPlayMarketContact() {
        FlurryAgent.logEvent(playMarketContactEvent)
    }

    fun onClickVkContact() {
        FlurryAgent.logEvent(vkContactEvent)
    }

    fun onClickInstagramContact() {
        FlurryAgent.logEvent(instagramContactEvent)
    }

    fun onClickTumblerContact() {
        FlurryAgent.logEvent(tumblerContactEvent)
    }

    fun onTurnOnAutoFollowing() {
        FlurryAgent.logEvent(autoFollowOnEvent)
    }

    fun onTurnOffAutoFollowing() {
        FlurryAgent.logEvent(autoFollowOffEvent)
    }

    fun onClickApplyPromoCode(enteredCode: String) {
        // The code is sent as typed, including invalid codes, so the event shows attempts as well
        // as successes.
        val params = HashMap<String, String>()
        params.put("entered_code", enteredCode)
        FlurryAgent.logEvent(applyPromoCodeEvent, params)
    }

    fun onOpenedHelpScreen() {
        FlurryAgent.logEvent(helpScreenEvent)
    }

    fun onClickByPointsLP(amountOfPoints: Int) {
        val params = HashMap<String, String>()
        // Example: 500 points is logged as amount_of_points = "500".
        params.put("amount_of_points", amountOfPoints.toString())
        FlurryAgent.logEvent(buyPointsLpEvent, params)
    }

    fun errorWhileAutoFollowOnTopUsers(exc: Throwable) {
        // This error carries no message, only the id and the throwable.
        FlurryAgent.onError(autoFollowTopUsersErrorEvent, null, exc)
    }

    fun onEarnPointsServiceBindingError(exc: Throwable) {
        FlurryAgent.onError(earnPointsBindErrorEvent, "fuck", exc)
    }

    fun onInstallRubossApp() {
        FlurryAgent.logEvent(rubossInstalledEvent)
    }

    fun onUninstallRubossApp() {
        FlurryAgent.logEvent(rubossUninstalledEvent)
    }

    fun onPollFishError(thr: Throwable) {
        FlurryAgent.onError(pollfishErrorEvent, "fuck", thr)
    }

    fun onPollfishCallbackAction(str: String) {
        val params = HashMap<String, String>()
        params.put("action", str)
        FlurryAgent.logEvent(pollfishCallbackEvent, params)
    }

    /**
     * The enum's tag, not its name, becomes the Flurry error id: SWITCH_FAIL is reported as
     * "switch fail".
     */
    fun wtf(id: ErrorId, msg: String, thr: Throwable) {
        FlurryAgent.onError(id.tag, msg, thr)
    }
}
