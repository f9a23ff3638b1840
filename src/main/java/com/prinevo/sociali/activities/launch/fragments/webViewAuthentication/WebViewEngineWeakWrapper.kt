/*
 * Forwards every WebViewEngine call to an engine held only through a weak reference, so the
 * wrapper does not keep the engine or its WebView alive. Once the engine is collected, each call
 * silently does nothing.
 */
package com.prinevo.sociali.activities.launch.fragments.webViewAuthentication

import java.lang.ref.WeakReference

class WebViewEngineWeakWrapper(engine: WebViewEngine) : WebViewEngine {

    /**
     * Another object must hold a strong reference to the engine, or every call becomes a no-op.
     */
    private val engineRef = WeakReference(engine)

    override fun setCallback(callback: WebViewEngine.Callback) {
        engineRef.get()?.setCallback(callback)
    }

    override fun setLinks(links: WebViewEngine.Links) {
        engineRef.get()?.setLinks(links)
    }

    override fun setUserAgent(userAgent: String) {
        engineRef.get()?.setUserAgent(userAgent)
    }

    override fun setCookie(map: Map<String, List<String>>) {
        engineRef.get()?.setCookie(map)
    }

    override fun setCookie(url: String, cookie: String) {
        engineRef.get()?.setCookie(url, cookie)
    }

    override fun syncCookie() {
        engineRef.get()?.syncCookie()
    }

    override fun clearCookie() {
        engineRef.get()?.clearCookie()
    }

    override fun loadStartPage() {
        engineRef.get()?.loadStartPage()
    }

    override fun resetAll() {
        engineRef.get()?.resetAll()
    }

    override fun stop() {
        engineRef.get()?.stop()
    }

    override fun destroy() {
        engineRef.get()?.destroy()
    }
}
