/*
 * A singleton backend client built on GeneralClientImpl, with a webkit-backed cookie manager, a
 * backend URL taken from build config, ClientLifeCycleManagerImpl to persist its state and a fixed
 * identifier string. It ties the search-deceivers interactors to the session. A successful
 * web-view login installs fresh interactors, and logout resets both providers to null. The engine
 * type is fixed to JS.
 */
package com.prinevo.sociali.backendWrapper

import com.prinevo.neutrinosdk.clients.GeneralClientImpl
import com.prinevo.neutrinosdk.clients.result.AuthenticationResult
import com.prinevo.neutrinosdk.server.core.method_executor.url.BackendURL
import com.prinevo.neutrinosdk.site.js.JsInstagramClientImpl
import com.prinevo.sociali.BuildConfig
import com.prinevo.sociali.Properties
import com.prinevo.sociali.activities.interactors.SearchDeceiversInteractor
import com.prinevo.sociali.activities.interactors.SearchDeceiversInteractorImpl
import com.prinevo.sociali.activities.interactors.SearchDeceiversInteractorProvider
import com.prinevo.sociali.activities.interactors.SearchDeceiversTimeoutInteractorImpl
import com.prinevo.sociali.activities.interactors.SearchDeceiversTimeoutInteractorProvider
import utils.UIThread
import utils.cookie.WebkitCookieManagerProxy
import java.net.CookieManager
import rx.android.schedulers.AndroidSchedulers

object Client : GeneralClientImpl(
        WebkitCookieManagerProxy.getInstance() as CookieManager,
        BackendURL(BuildConfig.BACKEND_SERVER_TYPE, Properties.BACKEND_VERSION),
        ClientLifeCycleManagerImpl,
        "a_i:1.9.1-180") {

    fun getEngineType(): EngineType {
        return EngineType.JS
    }

    fun getJsEngineTypeVersion(): Int {
        // NATIVE yields -1. Otherwise the version is read from the JS client engine, and the cast
        // requires instagramClient to be a JsInstagramClientImpl.
        return if (getEngineType() == EngineType.NATIVE) {
            -1
        } else (instagramClient as JsInstagramClientImpl).getClientEngine().getVersion()
    }

    override fun logout() {
        // The base logout runs first, then both providers are cleared so no interactor outlives
        // the session.
        super.logout()
        SearchDeceiversInteractorProvider.init(null)
        SearchDeceiversTimeoutInteractorProvider.init(null)
    }

    override fun loginWithWebView(): AuthenticationResult {
        val result = super.loginWithWebView()
        if (result == AuthenticationResult.OK) {
            // This handler forwards each block to UIThread.post, so the interactor delivers its
            // work on the UI thread.
            object : SearchDeceiversInteractor.UiHandler {
                override fun post(block: () -> Unit) {
                    UIThread.post(block)
                }
            }.let {
                SearchDeceiversInteractorProvider.init(SearchDeceiversInteractorImpl(it))
            }
            // The `!!` cannot fail here, because result was just found equal to OK. The session's
            // user id, as text, keys the timeout interactor.
            val userIdStr = result!!.getAfterLoginDataPack().sessionData.userId.toString()
            // The timeout interactor is given the Android main-thread scheduler.
            SearchDeceiversTimeoutInteractorProvider.init(SearchDeceiversTimeoutInteractorImpl(
                    userIdStr,
                    AndroidSchedulers.mainThread()
            ))
        }

        // The result is returned unchanged whether or not the interactors were installed.
        return result
    }

    enum class EngineType {
        NATIVE,
        JS
    }
}
