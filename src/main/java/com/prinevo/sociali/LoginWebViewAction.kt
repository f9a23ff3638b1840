/*
 * Runs the backend Client's web-view login and returns its AuthenticationResult; invoke delegates
 * to login for use as a function value.
 */
package com.prinevo.sociali

import com.prinevo.neutrinosdk.clients.result.AuthenticationResult
import com.prinevo.sociali.backendWrapper.Client

internal object LoginWebViewAction : () -> AuthenticationResult {
    fun login(): AuthenticationResult {
        return Client.loginWithWebView()
    }

    override fun invoke(): AuthenticationResult = login()
}
