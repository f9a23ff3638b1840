/*
 * Runs a web-view sign-in. On first attach it routes engine events to the view, then loads
 * authentication properties from the server. Only after they arrive does it configure the engine
 * and open the start page. A failure leaves an error message and the reset button, which restarts
 * the same sequence.
 */
package com.prinevo.sociali.activities.launch.fragments.webViewAuthentication

import com.arellomobile.mvp.InjectViewState
import com.elbedor.sticker.Sticker
import com.dorteza.android.utils.IdentifierTools
import com.torbelia.filelogger.LoggerManager
import com.prinevo.neutrinosdk.clients.data.AppPropertiesLoadStrategy
import com.prinevo.neutrinosdk.server.workers.common.getClientAppProperties.GetClientAppPropertiesResult
import com.prinevo.sociali.RxClient
import com.prinevo.sociali.backendWrapper.ClientAppPropertiesGroupTitles
import com.prinevo.sociali.mvp.RxMvpPresenter
import com.prinevo.sociali.storage.ClientAppProperties
import com.prinevo.sociali.utils.ToastHelper
import rx.functions.Action1

@InjectViewState
class WebViewAuthenticationPresenter(
		val engine: WebViewEngine
) : RxMvpPresenter<WebViewAuthenticationView>() {

	/**
	 * Starts at 1, and MAX_AUTH_ATTEMPTS is 3, so at most two end-button clicks can be refused. A
	 * reset does not restore it.
	 */
	private var authAttempts = 1
	/**
	 * Last progress the engine reported, read by the end button. Reloading properties resets the
	 * shown progress but not this field.
	 */
	private var pageProgress = 0


	override fun onFirstViewAttach() {
		super.onFirstViewAttach()

		// onFinish marks the view authenticated, and progress is kept here as well as shown.
		engine.setCallback(object : WebViewEngine.Callback {
			override fun onFinish() {
				viewState.setStatus(WebViewAuthenticationView.AuthenticationStatus.ON_AUTHENTICATED)
			}

			override fun onUrlChanged(url: String) {
				viewState.setURL(url)
			}

			override fun onProgressChanged(progress: Int) {
				pageProgress = progress
				viewState.setProgress(progress)
			}
		})

		startAuthentication()
	}

	private fun startAuthentication() {
		engine.syncCookie()
		loadClientAppProperties {
			val links = ClientAppProperties.webViewAuthenticationLinks
			val cookies = ClientAppProperties.webViewAuthenticationCookies

			// Devices listed as testers get file logging switched on and a toast.
			if (ClientAppProperties.testDevicesSet.contains(IdentifierTools.getIdentifier())) {
				LoggerManager.setEnabled(true)
				ToastHelper.showShort("You are tester!")
			}

			// Links, user agent and cookies are set before loadStartPage, so the first request
			// uses them.
			engine.setLinks(
					WebViewEngine.Links(
							startURL = links.START_URL,
							finishURL = links.FINISH_URL
					)
			)
			engine.setUserAgent(ClientAppProperties.webViewUserAgent)
			engine.setCookie(cookies)
			engine.loadStartPage()

			// Both buttons were hidden during the properties load and reappear only on success.
			viewState.showEndAuthButton()
			viewState.showResetAuthButton()
			viewState.setState(WebViewAuthenticationView.AuthenticationState.WEB_VIEW)
		}
	}

	private fun loadClientAppProperties(onLoaded: () -> Unit) {
		// The flag blocks a second load while one is pending, so a reset clicked mid-load does not
		// start another. The result handler and the error handler both clear it.
		if (!getFlag(FLAG_LOAD_CLIENT_APP_PROPERTIES)) {
			enableFlag(FLAG_LOAD_CLIENT_APP_PROPERTIES)

			viewState.setProgress(0)
			viewState.setURL("https://server")
			viewState.hideResetAuthButton()
			viewState.hideEndAuthButton()
			viewState.setState(WebViewAuthenticationView.AuthenticationState.MESSAGE)
			viewState.setStatus(WebViewAuthenticationView.AuthenticationStatus.LOAD_CONSTANTS)
			val callback = RxClient.loadClientAppPropertiesAsync(AppPropertiesLoadStrategy.STRICT,
					ClientAppPropertiesGroupTitles.AUTHENTICATION_WEB_VIEW).subscribe(
					Action1 { result ->
						disableFlag(FLAG_LOAD_CLIENT_APP_PROPERTIES)
						// Only OK continues. IO and backend failures show their own error, and any
						// other result throws.
						when (result) {
							GetClientAppPropertiesResult.OK -> onLoaded()
							GetClientAppPropertiesResult.IO_EXCEPTION -> {
								viewState.showResetAuthButton()
								viewState.setState(WebViewAuthenticationView.AuthenticationState.MESSAGE)
								viewState.setAuthenticationError(WebViewAuthenticationView.AuthenticationError.LOAD_CONSTANTS_IO_EXCEPTION)
							}
							GetClientAppPropertiesResult.BACKEND_EXCEPTION -> {
								viewState.showResetAuthButton()
								viewState.setState(WebViewAuthenticationView.AuthenticationState.MESSAGE)
								viewState.setAuthenticationError(WebViewAuthenticationView.AuthenticationError.LOAD_CONSTANTS_BACKEND_EXCEPTION)
							}
							else -> throw UnsupportedOperationException()
						}
					}, Action1 { throwable ->
				disableFlag(FLAG_LOAD_CLIENT_APP_PROPERTIES)
				// Any error from the stream shows the generic error with the reset button.
				Sticker.e(TAG, "", throwable)
				viewState.showResetAuthButton()
				viewState.setState(WebViewAuthenticationView.AuthenticationState.MESSAGE)
				viewState.setAuthenticationError(WebViewAuthenticationView.AuthenticationError.LOAD_CONSTANTS_SMT_WENT_WRONG)
			})
			attachSubscription(FLAG_LOAD_CLIENT_APP_PROPERTIES, true, callback)
		}
	}

	fun onClickEndAuthButton() {
		// Example: at 40% progress the first two clicks are refused (attempts 1→2, then 2→3), and
		// the third click finishes regardless. At 90% or more, a click finishes at once.
		if (authAttempts < MAX_AUTH_ATTEMPTS) {
			authAttempts++
			if (pageProgress < 90) {
				viewState.onPageNotLoadedYet()
				return
			}
		}
		// Cookies are synced before the engine stops, then the view is told sign-in ended.
		engine.syncCookie()
		engine.stop()
		viewState.onAuthenticated()
	}

	fun onClickResetAuthButton(fullReset: Boolean) {
		engine.stop()
		if (fullReset) {
			// A full reset also wipes engine state before properties load again.
			engine.resetAll()
		}
		startAuthentication()
	}

	fun onBackPressed() {
		engine.syncCookie()
	}

	override fun onDestroy() {
		super.onDestroy()

		engine.stop()
		// After this the engine is not used again.
		engine.destroy()
	}

	companion object {
		@JvmField
		val ID = "WebViewPresenter_id"
		@JvmField
		val TAG = "WebViewPresenter_tag"

		private const val MAX_AUTH_ATTEMPTS = 3
		private const val FLAG_LOAD_CLIENT_APP_PROPERTIES = "load_need_client_app_properties"
	}

}
