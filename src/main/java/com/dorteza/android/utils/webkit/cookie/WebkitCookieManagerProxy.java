/*
 * Lets java.net cookie handling read and write the Android WebView cookie jar. put copies
 * Set-Cookie and Set-Cookie2 header values into the WebView manager under the request URL, and get
 * returns that manager's cookie string as a single Cookie header. A holder class builds the one
 * shared instance lazily. Its cookie store is created on first use and supports only removal, by
 * host or all at once, each followed by a flush to storage.
 */
package com.dorteza.android.utils.webkit.cookie;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieSyncManager;

import com.dorteza.android.ContextProvider;

import java.io.IOException;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.URI;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebkitCookieManagerProxy extends java.net.CookieManager {

    private final CookieSyncManager syncManager = CookieSyncManager.getInstance();
    private final android.webkit.CookieManager webkitCookieManager;
    /**
     * Created lazily by getCookieStore; volatile so that the double-checked lock publishes a fully
     * built store to other threads.
     */
    private volatile WebkitCookieStore cookieStore;

    public android.webkit.CookieManager getWebkit() {
        return webkitCookieManager;
    }

    public static WebkitCookieManagerProxy getInstance() {
        return SingletonHolder.instance;
    }

    private static final class SingletonHolder {
        /**
         * The holder class loads on the first getInstance call, so class initialization builds the
         * instance exactly once, lazily and thread-safely.
         */
        private static final WebkitCookieManagerProxy instance = new WebkitCookieManagerProxy();
    }

    private WebkitCookieManagerProxy() {
        // A null store makes the base class use its own in-memory store, which goes unused here
        // because put, get and getCookieStore are all overridden.
        super(null, CookiePolicy.ACCEPT_ALL);
        webkitCookieManager = android.webkit.CookieManager.getInstance();
        webkitCookieManager.setAcceptCookie(true);

    }

    /**
     * Put Cookie
     */
    @SuppressLint("LongLogTag")
    @Override
    public void put(URI uri, Map<String, List<String>> responseHeaders) throws IOException {
        // Null arguments are ignored silently, unlike get, which throws.
        if (uri == null || responseHeaders == null) {
            return;
        }
        // Save cookies
        String url = uri.toString();
        for (String headerKey : responseHeaders.keySet()) {
            // Header names match without regard to case, and a null key (HttpURLConnection uses it
            // for the status line) is skipped.
            if ((headerKey != null) && (headerKey.equalsIgnoreCase("Set-Cookie2") || headerKey.equalsIgnoreCase("Set-Cookie"))) {
                for (String headerValue : responseHeaders.get(headerKey)) {
                    Log.d("WebkitCookieManagerProxy2","set url: " + url);
                    Log.d("WebkitCookieManagerProxy2","set cookie: "+headerKey);
                    // Each header value is passed whole; the WebView manager parses it and scopes
                    // it by the URL string.
                    webkitCookieManager.setCookie(url, headerValue);
                }
            }
        }
    }

    /**
     * Get Cookie
     */
    @Override
    public Map<String, List<String>> get(URI uri, Map<String, List<String>> requestHeaders) throws IOException {
        // Argument can't be null
        if (uri == null || requestHeaders == null) {
            throw new IllegalArgumentException("Argument is null!");
        }
        String url = uri.toString();
        Map<String, List<String>> stringListMap = new HashMap<>();


        String cookies = webkitCookieManager.getCookie(url);

        // getCookie returns null when nothing matches, so the map stays empty and no Cookie header
        // is added.
        if (cookies != null) {
            // All matching cookies arrive as one semicolon-separated string, such as "a=1; b=2",
            // sent as a single header value.
            stringListMap.put("Cookie", Collections.singletonList(cookies));
        }

        return stringListMap;
    }

    /**
     * The cast holds because getCookieStore only ever creates a WebkitCookieStore.
     */
    public void sync() {
        ((WebkitCookieStore) getCookieStore()).syncCookies();
    }


    /**
     * Returns removeAll's result, which is always true; the finally block deletes the three
     * WebView database files even if removal throws.
     */
    public boolean clearAll() {
        try {
            return getCookieStore().removeAll();
        } finally {
            ContextProvider.INSTANCE.getContext().deleteDatabase("webview.db");
            ContextProvider.INSTANCE.getContext().deleteDatabase("webviewCache.db");
            ContextProvider.INSTANCE.getContext().deleteDatabase("webviewCookiesChromium.db");

        }
    }

    @Override
    public java.net.CookieStore getCookieStore() {
        if (cookieStore == null) {
            // The second null check inside the lock stops two threads that both saw null from
            // building separate stores.
            synchronized (this) {
                if (cookieStore == null) {
                    cookieStore = new WebkitCookieStore();
                }
            }
        }
        return cookieStore;
    }

    /**
     * Cookies live only in the WebView manager, so only remove and removeAll are implemented; add
     * and the lookup methods throw UnsupportedOperationException.
     */
    private class WebkitCookieStore implements java.net.CookieStore {

        @Override
        public void add(URI uri, HttpCookie cookie) {
            throw new UnsupportedOperationException();
        }

        @Override
        public List<HttpCookie> get(URI uri) {
            throw new UnsupportedOperationException();
        }

        @Override
        public List<HttpCookie> getCookies() {
            throw new UnsupportedOperationException();
        }

        @Override
        public List<URI> getURIs() {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean remove(URI uri, HttpCookie cookie) {
            // Expire every cookie stored for the URI's host
            return removeCookiesForHost(uri.getHost());
        }

        /**
         * Expires each cookie visible for the host by rewriting it with an empty value and a past
         * expiry date, then purges expired cookies and flushes; returns true if any cookie was
         * rewritten.
         */
        boolean removeCookiesForHost(String host) {
            boolean removed = false;
            syncCookies();
            String cookies = webkitCookieManager.getCookie(host);
            if (!TextUtils.isEmpty(cookies)) {
                String[] cs = cookies.split(";");
                for (String cookie : cs) {
                    // For "a=1; b=2" the pieces are "a=1" and " b=2", which give the names a and b
                    // after trimming.
                    String[] values = cookie.split("=");
                    if (values.length > 0) {

                        // This yields, for example, "a=;expires=Sat, 1 Jan 2000 00:00:01 UTC;",
                        // which replaces the cookie with one that has already expired.
                        String key = values[0].trim() + "=" + ";expires=Sat, 1 Jan 2000 00:00:01 UTC;";
                        webkitCookieManager.setCookie(host, key);
                        removed = true;
                    }
                }
                webkitCookieManager.removeExpiredCookie();
                syncCookies();
            }
            return removed;
        }

        @Override
        public boolean removeAll() {
            // With no cookies present nothing is removed, but the store is still flushed and true
            // is returned.
            if (webkitCookieManager.hasCookies()) {
                if (Build.VERSION.SDK_INT >= 21) {
                    webkitCookieManager.removeAllCookies(null);
                    // Errors from these calls are printed and ignored, so the method still reaches
                    // the flush and returns true.
                    try {
                        webkitCookieManager.removeAllCookie();
                        webkitCookieManager.removeExpiredCookie();
                        webkitCookieManager.removeSessionCookie();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                } else {
                    webkitCookieManager.removeAllCookie();
                    webkitCookieManager.removeExpiredCookie();
                    webkitCookieManager.removeSessionCookie();
                }
            }
            syncCookies();
            return true;
        }


        /**
         * On API 21 and above, flushes the manager and then calls the sync manager, printing any
         * error it throws; below 21, only the sync manager runs and its errors propagate.
         */
        private void syncCookies() {
            if (Build.VERSION.SDK_INT >= 21) {
                webkitCookieManager.flush();
                try {
                    syncManager.sync();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } else {
                syncManager.sync();
            }
        }
    }
}
