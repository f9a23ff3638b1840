/*
 * Drives an Android WebView for a login flow. The constructor wires in the two inner client
 * classes, enables JavaScript and DOM storage, and loads a blank page. Callers then supply a
 * Callback and Links, and loadStartPage opens the start URL. Cookies go through the
 * WebkitCookieManagerProxy singleton, so they are shared with anything else that uses it. resetAll
 * wipes page and cookie state but leaves the view usable, while destroy detaches both clients and
 * pauses timers.
 */
package com.prinevo.sociali.activities.launch.fragments.webViewAuthentication

import android.os.Build
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import utils.cookie.WebkitCookieManagerProxy

class WebViewEngineImpl(val webView: WebView) : WebViewEngine {

    /**
     * Stays null until setCallback is called, and every notification uses a safe call, so events
     * that happen before then are dropped.
     */
    private var callback: WebViewEngine.Callback? = null
    /**
     * Stays null until setLinks is called, and loadStartPage then falls back to about:blank.
     */
    private var links: WebViewEngine.Links? = null

    init {
        CookieManager.getInstance()
        CookieManager.setAcceptFileSchemeCookies(true)
        CookieSyncManager.getInstance()

        // config
        webView.webViewClient = WebViewClientImpl()
        webView.webChromeClient = WebChromeClientImpl()
        webView.settings.javaScriptEnabled = true
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        webView.settings.setDomStorageEnabled(true)
        webView.setBackgroundResource(0)
        // databases
        if (Build.VERSION.SDK_INT <= 19) {
            // Applies only on API 19 and below, pointing WebView database storage at this app's
            // databases directory.
            webView.settings.setDatabasePath("/data/data/" + webView.context.packageName + "/databases/")
        }

        // WebView timers are process-wide, so this undoes a pauseTimers left by stop or destroy on
        // any engine.
        webView.resumeTimers()
        webView.loadUrl("about:blank")
    }

    override fun setCallback(callback: WebViewEngine.Callback) {
        this.callback = callback
    }

    override fun setLinks(links: WebViewEngine.Links) {
        this.links = links
    }

    override fun setUserAgent(userAgent: String) {
        webView.settings.userAgentString = userAgent
    }

    override fun setCookie(map: Map<String, List<String>>) {
        for (k in map.keys) {
            val v = map[k]
            for (s in v!!) {
                WebkitCookieManagerProxy.getInstance().webkit.setCookie(k, s)
            }
        }
    }

    override fun setCookie(url: String, cookie: String) {
        WebkitCookieManagerProxy.getInstance().webkit.setCookie(url, cookie)
    }

    override fun syncCookie() {
        WebkitCookieManagerProxy.getInstance().sync()
    }

    override fun clearCookie() {
        WebkitCookieManagerProxy.getInstance().clearAll()
        WebkitCookieManagerProxy.getInstance().sync()
    }

    override fun loadStartPage() {
        WebkitCookieManagerProxy.getInstance().sync()
        // The callback gets the same URL that is about to load, and progress resets to 0 before
        // the load starts.
        callback?.onUrlChanged(links?.startURL ?: "about:blank")
        callback?.onProgressChanged(0)
        webView.resumeTimers()
        webView.loadUrl(links?.startURL ?: "about:blank")
    }

    /**
     * Функция для очистки данных и клиента.
     */
    override fun resetAll() {
        WebkitCookieManagerProxy.getInstance().clearAll()
        webView.settings.javaScriptEnabled = false
        webView.settings.javaScriptCanOpenWindowsAutomatically = false
        webView.settings.javaScriptEnabled = true
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        webView.stopLoading()
        webView.resumeTimers()
        // Passing true also deletes cached files on disk, not just in memory.
        webView.clearCache(true)
        webView.clearHistory()
        webView.clearMatches()
        webView.clearSslPreferences()
        webView.clearFormData()
        // The blank page is reported directly because loadUrl calls don't pass through
        // shouldOverrideUrlLoading.
        callback?.onUrlChanged("about:blank")
        webView.loadUrl("about:blank")
    }

    override fun stop() {
        // Pausing timers affects every WebView in the process, not only this one.
        webView.pauseTimers()
        webView.stopLoading()
    }

    override fun destroy() {
        WebkitCookieManagerProxy.getInstance().sync()
        // Removing the clients stops any further progress and URL notifications, but the WebView
        // itself is not destroyed here.
        webView.webChromeClient = null
        webView.webViewClient = null
        webView.pauseTimers()
        webView.settings.javaScriptCanOpenWindowsAutomatically = false
        webView.settings.javaScriptEnabled = false
    }

    private inner class WebChromeClientImpl : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            callback?.onProgressChanged(newProgress)
        }
    }

    private inner class WebViewClientImpl : WebViewClient() {
        private var urlHandled = false

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            if (urlHandled) {
                return  true
            }

            // Reports each navigation the page itself starts, and the super call returns false, so
            // WebView goes on to load it.
            callback?.onUrlChanged(url ?: "about:blank")
            return super.shouldOverrideUrlLoading(view, url)
        }
    }

    companion object {
        const val TAG = "WebViewEngineImpl"
    }

}
