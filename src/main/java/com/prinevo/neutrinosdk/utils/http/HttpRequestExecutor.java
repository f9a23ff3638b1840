/*
 * Contract for an HTTP client that runs GET and POST requests, loads page source, follows
 * redirects and exposes cookie state. Cookies can be exchanged as HttpCookieWrapper lists or
 * through a CookieManager, which lets callers save and restore a session.
 */
package com.prinevo.neutrinosdk.utils.http;

import com.prinevo.neutrinosdk.utils.http.request.HttpGet;
import com.prinevo.neutrinosdk.utils.http.request.HttpPost;
import com.prinevo.neutrinosdk.utils.http.request.NameValuePair;
import com.prinevo.neutrinosdk.utils.http.response.HttpResponse;

import java.io.IOException;
import java.net.CookieManager;
import java.net.URL;
import java.util.List;

public interface HttpRequestExecutor {
    String loadPageSource(String pageURL) throws IOException;

    HttpResponse execute(HttpGet httpget) throws IOException;

    HttpResponse execute(HttpPost httppost) throws IOException;

    /**
     * Accepts wrappers such as those rebuilt from JSON or Externalizable streams by
     * HttpCookieWrapper.
     */
    void setCookies(List<HttpCookieWrapper> cookieStorage);

    List<HttpCookieWrapper> getCookies();

    HttpResponse executeGet(String url) throws IOException;

    HttpResponse executeGet(URL url) throws IOException;

    HttpResponse executeGet(HttpGet httpget) throws IOException;

    HttpResponse executePost(String url, List<NameValuePair> postParams) throws IOException;

    HttpResponse executePost(URL url, List<NameValuePair> postParams) throws IOException;

    void setCookieManager(CookieManager cookieManagerInstance);

    CookieManager getCookieManager();

    void clearCookies();

    /**
     * The overloads differ by URL type and by whether a FollowRedirectCondition and a
     * NextLocationBuilder are supplied; the shorter forms leave those choices to the
     * implementation.
     */
    HttpResponse followRedirects(String url) throws IOException;

    HttpResponse followRedirects(String url, FollowRedirectCondition followRedirectCondition) throws IOException;

    HttpResponse followRedirects(URL url) throws IOException;

    HttpResponse followRedirects(URL url, FollowRedirectCondition followRedirectCondition) throws IOException;

    HttpResponse followRedirects(String url, FollowRedirectCondition followRedirectCondition, NextLocationBuilder nextLocationBuilder) throws IOException;

    HttpResponse followRedirects(URL url, FollowRedirectCondition followRedirectCondition, NextLocationBuilder nextLocationBuilder) throws IOException;

}
