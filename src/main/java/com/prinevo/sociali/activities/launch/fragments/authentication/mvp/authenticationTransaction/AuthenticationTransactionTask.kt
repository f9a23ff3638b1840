/*
 * Runs the authentication sequence and reports one AuthenticationTransactionResult through a
 * callback. Starting loads the daily tip in the background and, in parallel, loads the CORE and
 * ADS client app properties. Authentication is attempted only if that load returns OK. All streams
 * share one CompositeSubscription, so stop cancels the whole chain. Results are observed on the
 * Android main thread, so the callback runs there.
 */
package com.prinevo.sociali.activities.launch.fragments.authentication.mvp.authenticationTransaction

import com.elbedor.sticker.Sticker
import com.prinevo.neutrinosdk.clients.data.AppPropertiesLoadStrategy
import com.prinevo.neutrinosdk.clients.result.AuthenticationResult
import com.prinevo.neutrinosdk.server.workers.common.getClientAppProperties.GetClientAppPropertiesResult
import com.prinevo.sociali.RxClient
import com.prinevo.sociali.backendWrapper.ClientAppPropertiesGroupTitles
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription
import utils.cookie.WebkitCookieManagerProxy
import utils.logger.TUDLogger

class AuthenticationTransactionTask {
    private var subscriptions: CompositeSubscription? = null

    fun start(callback: (AuthenticationTransactionResult) -> Unit) {
        // Cancels any run already in progress, so each task has at most one live sequence.
        stop()
        subscriptions = CompositeSubscription()
        // The tip result is discarded here. Its errors are only logged and never reach the
        // callback.
        subscriptions?.add(RxClient.loadDailyTip().subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe({ }, { logError(it) }))
        subscriptions?.add(RxClient.loadClientAppProperties(
                AppPropertiesLoadStrategy.CAN_LOAD_PARSE_CONSTANTS,
                ClientAppPropertiesGroupTitles.CORE,
                ClientAppPropertiesGroupTitles.ADS
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CallbackActionAdapter(loadClientAppPropertiesHandler(callback)),
                        CallbackActionAdapter(errorHandler(callback))))
    }

    fun stop() {
        subscriptions?.let {
            it.unsubscribe()
            // The field is nulled afterwards, so later subscriptions?.add calls in handlers do
            // nothing.
            it.clear()
        }
        subscriptions = null
    }

    /**
     * The authenticate stream is added to the same composite, so stop cancels it too. A non-OK
     * properties result skips authentication and reports LOAD_CONSTANTS_ERROR with that result
     * attached.
     */
    internal fun loadClientAppPropertiesHandler(callback: (AuthenticationTransactionResult) -> Unit): (GetClientAppPropertiesResult) -> Unit = { result ->
        logInfo("load client app properties result: $result")
        Sticker.ld("load client app properties result: $result")
        if (result == GetClientAppPropertiesResult.OK) {
            // Authenticate
            subscriptions?.add(RxClient.authenticate().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            CallbackActionAdapter(authenticationHandler(callback)),
                            CallbackActionAdapter(errorHandler(callback))
                    ))
        } else {
            callback(AuthenticationTransactionResult.LOAD_CONSTANTS_ERROR.setUpdateConstantsResult(result))
        }
    }

    internal fun authenticationHandler(callback: (AuthenticationTransactionResult) -> Unit): (AuthenticationResult) -> Unit = { authenticationResult ->
        logInfo("authentication result: $authenticationResult")
        Sticker.ld("authentication result: $authenticationResult")
        if (authenticationResult == AuthenticationResult.OK) {
            // Cookies are synced through the proxy before OK is reported.
            WebkitCookieManagerProxy.getInstance().sync()
            callback(AuthenticationTransactionResult.OK.setAuthenticationResult(authenticationResult))
        } else {
            callback(AuthenticationTransactionResult.AUTHENTICATION_ERROR.setAuthenticationResult(authenticationResult))
        }
    }

    /**
     * Shared by the properties and authenticate streams. Any throwable from either is logged and
     * reported as SMT_WENT_WRONG with the throwable attached.
     */
    internal fun errorHandler(callback: (AuthenticationTransactionResult) -> Unit): (Throwable) -> Unit = { throwable ->
        Sticker.e("auth", "", throwable)
        throwable.printStackTrace()
        logError(throwable)
        callback(AuthenticationTransactionResult.SMT_WENT_WRONG.setThrowable(throwable))
    }

    private fun logInfo(s: String) = TUDLogger.i("authentication", s, "auth", "auth")

    private fun logError(e: Throwable) = TUDLogger.e(e, "authentication", "auth", "auth")

}
