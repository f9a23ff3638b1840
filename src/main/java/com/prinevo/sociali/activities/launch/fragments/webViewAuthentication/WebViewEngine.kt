/*
 * Wraps the web view used for sign-in. The caller sets links, user agent and cookies before
 * loadStartPage, and gets URL, progress and finish events through the registered Callback.
 */
package com.prinevo.sociali.activities.launch.fragments.webViewAuthentication

interface WebViewEngine {

	fun syncCookie()

	fun loadStartPage()

	fun stop()

	fun setLinks(links: Links)

	fun setUserAgent(userAgent: String)

	fun setCookie(map: Map<String, List<String>>)

	fun setCookie(url: String, cookie: String)

	fun clearCookie()

	fun setCallback(callback: Callback)

	fun resetAll()

	fun destroy()

	data class Links(val startURL: String,
					 val finishURL: String)

	interface Callback {

		fun onFinish()

		fun onUrlChanged(url: String)

		fun onProgressChanged(progress: Int)

	}
}
