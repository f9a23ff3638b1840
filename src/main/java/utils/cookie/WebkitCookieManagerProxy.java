/*
 * Bridges java.net cookie handling to the WebView cookie store. As a CookieManager it saves
 * Set-Cookie headers from responses into android.webkit.CookieManager and answers requests with
 * that manager's Cookie header, so HTTP code using it and WebViews share cookies. A single lazily
 * created instance is exposed through a holder class. Its CookieStore supports removal only:
 * per-host expiry, full clearing and syncing; add and the lookups throw.
 */
package utils.cookie;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieSyncManager;

import com.dorteza.android.ContextProvider;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebkitCookieManagerProxy extends CookieManager {


    public android.webkit.CookieManager getWebkit() { return webCookieManager; }


    public static WebkitCookieManagerProxy getInstance() { return InstanceHolder.instance; }


    /**
     * super gets a null store and an accept-all policy. Field initializers run after super()
     * returns, so webCookieManager is already set when the body enables cookie acceptance.
     */
    private WebkitCookieManagerProxy() {

        super( null, CookiePolicy.ACCEPT_ALL );
        webCookieManager.setAcceptCookie( true );
    }


    /**
     * The instance is created on first access to getInstance, with class initialization making
     * that creation thread-safe.
     */
    private static final class InstanceHolder {


        private static final WebkitCookieManagerProxy instance = new WebkitCookieManagerProxy();
    }


    private final CookieSyncManager syncManager = CookieSyncManager.getInstance();
    private final android.webkit.CookieManager webCookieManager = android.webkit.CookieManager.getInstance();


    @SuppressLint({"LongLogTag"})
    @Override
    public void put( URI uri, Map<String, List<String>> responseHeaders ) throws IOException {

        // make sure our args are valid
        if ( ( uri == null ) || ( responseHeaders == null ) ) return;

        // save our url once
        String url = uri.toString();

        // go over the headers
        for ( String headerKey : responseHeaders.keySet() ) {

            // ignore headers which aren't cookie related
            if ( ( headerKey == null ) || ( !headerKey.equalsIgnoreCase( "Set-Cookie2" )
                    && !headerKey.equalsIgnoreCase( "Set-Cookie" ) ) ) continue;

            // process each of the headers
            for ( String headerValue : responseHeaders.get( headerKey ) ) {

                Log.d( "WebkitCookieManagerProxy2", "set url: " + url );

                // Each value of a Set-Cookie or Set-Cookie2 header, matched case-insensitively, is
                // stored against the full request URL; null arguments are ignored rather than
                // rejected.
                webCookieManager.setCookie( url, headerValue );
            }

        }
    }


    /**
     * Unlike put, null arguments throw here. The result holds one "Cookie" entry with WebView's
     * cookie string for the URL, or is empty when there is none.
     */
    @Override
    public Map<String, List<String>> get( URI uri, Map<String, List<String>> requestHeaders ) throws IOException {

        // make sure our args are valid
        if ( ( uri == null ) || ( requestHeaders == null ) ) throw new IllegalArgumentException( "Argument is null!" );

        // save our url once
        String url = uri.toString();

        // prepare our response
        Map<String, List<String>> res = new HashMap<String, List<String>>();

        // get the cookie
        String cookie = webCookieManager.getCookie( url );

        // return it
        if ( cookie != null ) res.put( "Cookie", Collections.singletonList( cookie ) );
        return res;
    }


    /**
     * The cast holds because getCookieStore only ever returns a CookieStoreImpl.
     */
    public void sync() { ( (CookieStoreImpl)getCookieStore() ).syncCookies(); }


    /**
     * The three WebView database files are deleted in finally, so they go even if removeAll
     * throws; the result is removeAll's.
     */
    public boolean clearAll() {

        try { return getCookieStore().removeAll(); }
        finally {

            ContextProvider.INSTANCE.getContext().deleteDatabase( "webview.db" );
            ContextProvider.INSTANCE.getContext().deleteDatabase( "webviewCache.db" );
            ContextProvider.INSTANCE.getContext().deleteDatabase( "webviewCookiesChromium.db" );
        }
    }


    /**
     * Created lazily by getCookieStore; volatile so the double-checked lock publishes a fully
     * built store.
     */
    private volatile CookieStoreImpl cookieStore;


    @Override
    public CookieStore getCookieStore() {

        if ( cookieStore == null ) {
            synchronized ( this ) {
                if ( cookieStore == null ) {
                    cookieStore = new CookieStoreImpl();
                }
            }
        }

        return cookieStore;
    }


    /**
     * Only removal and syncing work here; add, get, getCookies and getURIs throw
     * UnsupportedOperationException.
     */
    private class CookieStoreImpl implements CookieStore {

        @Override
        public void add( URI uri, HttpCookie cookie ) {throw new UnsupportedOperationException();}

        @Override
        public List<HttpCookie> get( URI uri ) {throw new UnsupportedOperationException();}

        @Override
        public List<HttpCookie> getCookies() {throw new UnsupportedOperationException();}

        @Override
        public List<URI> getURIs() {throw new UnsupportedOperationException();}

        /**
         * The cookie argument is ignored: every cookie for the URI's host is removed.
         */
        @Override
        public boolean remove( URI uri, HttpCookie cookie ) {return removeCookiesForHost( uri.getHost() );}

        boolean removeCookiesForHost( String host ) {

            boolean done = false;

            syncCookies();

            // Looked up by bare host rather than a full URL, after syncing first.
            String cookiestring = webCookieManager.getCookie( host );

            if ( TextUtils.isEmpty( cookiestring ) ) return false;

            // Example: "a=1; b=2" yields names "a" and "b", each rewritten with an empty value and
            // a past expiry date; a segment that is only "=" splits to an empty array and is
            // skipped.
            String[] cookies = cookiestring.split( ";" );

            for ( String cookie : cookies ) {

                String[] cookieparts = cookie.split( "=" );

                if ( cookieparts.length > 0 ) {

                    // expire the cookie by setting a past date
                    String newcookie = cookieparts[0].trim() + "=;expires=Sat, 1 Jan 2000 00:00:01 UTC;";
                    webCookieManager.setCookie( host, newcookie );
                    done = true;
                }
            }
            // Purges the now-expired entries, then syncs; returns true if any cookie was
            // rewritten, false when the host had none.
            webCookieManager.removeExpiredCookie();
            syncCookies();
            return done;
        }

        @Override
        public boolean removeAll() {

            // Clears only when cookies exist, yet always syncs and returns true.
            if ( webCookieManager.hasCookies() ) {

                if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {

                    // removeAllCookies with a null callback gives no completion notice; the older
                    // calls follow inside a try, so any throwable they raise is only printed.
                    webCookieManager.removeAllCookies( null );
                    try {

                        webCookieManager.removeAllCookie();
                        webCookieManager.removeExpiredCookie();
                        webCookieManager.removeSessionCookie();
                    }
                    catch ( Throwable t ) { t.printStackTrace(); }
                }
                else {

                    webCookieManager.removeAllCookie();
                    webCookieManager.removeExpiredCookie();
                    webCookieManager.removeSessionCookie();
                }
            }

            syncCookies();
            return true;
        }


        /**
         * On LOLLIPOP and later, flush() persists the store and throwables from the
         * CookieSyncManager call are printed; older versions rely on sync alone.
         */
        private void syncCookies() {

            if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {

                webCookieManager.flush();
                try { syncManager.sync(); }
                catch ( Throwable t ) { t.printStackTrace(); }
            }
            else { syncManager.sync(); }
        }
    }
}
