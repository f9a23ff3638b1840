/*
 * Sends HTTP GET and form-encoded POST requests through HttpURLConnection and turns each reply
 * into an HttpResponse holding the status code, the body text and the Location header. Every
 * request method leads to performExecute, which opens and configures a connection, dispatches on
 * the request's runtime type, reads the whole body and then disconnects. followRedirects builds on
 * this with repeated GETs; automatic redirects are switched off, so the caller's stop condition
 * and location builder see each hop's Location. Cookies live in one static CookieManager that all
 * instances share and that is installed as the process-wide default CookieHandler, which is how
 * connections send and store them.
 */
package com.prinevo.neutrinosdk.utils.http;

import android.annotation.SuppressLint;

import com.prinevo.neutrinosdk.utils.http.request.HttpGet;
import com.prinevo.neutrinosdk.utils.http.request.HttpPost;
import com.prinevo.neutrinosdk.utils.http.request.HttpRequest;
import com.prinevo.neutrinosdk.utils.http.request.HttpRequestHeader;
import com.prinevo.neutrinosdk.utils.http.request.NameValuePair;
import com.prinevo.neutrinosdk.utils.http.response.HttpResponse;
import com.prinevo.neutrinosdk.utils.logutils.log.TUDLogger;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

public class HttpRequestExecutorImpl implements HttpRequestExecutor {

    private static final String LOG_TAG = "dtsey";
    private static final String BACKEND_HOST = "backend-service.example";
    private static final String DEFAULT_USER_AGENT = "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/33.0.";
    private static final String USER_AGENT_PARAM_NAME = "User-Agent";
    /**
     * Caps the number of GETs made by one followRedirects call, with the first request included in
     * the count.
     */
    private static final int MAX_REDIRECTS_COUNT = 7;
    /**
     * Milliseconds, as HttpURLConnection expects, so 15 s to connect; READ_TIMEOUT gives 10 s
     * between reads.
     */
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 10000;
    /**
     * Size in chars of each chunk read from a response body: 4096.
     */
    private static final int BUFFER_SIZE = 1024 * 4;

    private final HttpExecutorProperties executorParams;
    private boolean shouldLogRequests = true;
    /**
     * Responses are not logged by default, while requests are.
     */
    private boolean shouldLogResponses = false;
    /**
     * Static, so replacing it through any instance or constructor changes cookie handling for
     * every instance.
     */
    private static CookieManager cookieManager;


    /**
     * Leaves the shared cookie manager untouched, so the cookie methods act on whatever manager
     * was installed earlier, if any.
     */
    public HttpRequestExecutorImpl(HttpExecutorProperties executorParams) {
        this.executorParams = executorParams;
    }

    public HttpRequestExecutorImpl(HttpExecutorProperties executorParams, CookieManager cookieManager) {
        this.executorParams = executorParams;
        HttpRequestExecutorImpl.cookieManager = changeCookieManager(cookieManager);
    }

    public HttpRequestExecutorImpl(CookieManager cookieManager) {
        // Builds properties from the default user agent and the class's timeout constants.
        this.executorParams = new HttpExecutorProperties(DEFAULT_USER_AGENT, READ_TIMEOUT, CONNECT_TIMEOUT);
        HttpRequestExecutorImpl.cookieManager = changeCookieManager(cookieManager);
    }

    public boolean isShouldLogRequests() {
        return shouldLogRequests;
    }

    public void setShouldLogRequests(boolean shouldLogRequests) {
        this.shouldLogRequests = shouldLogRequests;
    }

    public boolean isShouldLogResponses() {
        return shouldLogResponses;
    }

    public void setShouldLogResponses(boolean shouldLogResponses) {
        this.shouldLogResponses = shouldLogResponses;
    }

    public static String getDefaultUserAgent() {
        return DEFAULT_USER_AGENT;
    }

    private static CookieManager getEntryCookieManager() {
        return cookieManager;
    }

    /**
     * Besides storing the manager, this makes it the JVM-wide default CookieHandler, so every
     * HttpURLConnection in the process, including ones not made here, reads and stores cookies
     * through it.
     */
    private static CookieManager changeCookieManager(CookieManager newCookieManager) {
        cookieManager = newCookieManager;
        CookieHandler.setDefault(cookieManager);
        return cookieManager;
    }

    @Override
    public HttpResponse executeGet(String pageURL) throws IOException {
        return executeGet(new URL(pageURL));
    }

    @Override
    public HttpResponse executeGet(URL pageURL) throws IOException {
        return this.execute(new HttpGet(pageURL));
    }

    @Override
    public HttpResponse executeGet(HttpGet httpGet) throws IOException {
        return this.execute(httpGet);
    }

    @Override
    public HttpResponse executePost(String pageURL, List<NameValuePair> requestParams) throws IOException {
        return executePost(new URL(pageURL), requestParams);
    }

    @Override
    public HttpResponse executePost(URL pageURL, List<NameValuePair> requestParams) throws IOException {
        return this.execute(new HttpPost(pageURL, requestParams));
    }

    @Override
    public HttpResponse followRedirects(URL pageURL) throws IOException {
        // A condition that never stops means only an empty Location or the GET cap ends the chain.
        return followRedirects(pageURL, new FollowRedirectCondition() {
            @Override
            public boolean shouldStop(HttpResponse httpResponse) {
                return false;
            }
        });
    }

    @Override
    public HttpResponse followRedirects(String pageURL) throws IOException {
        return followRedirects(new URL(pageURL));
    }

    @Override
    public HttpResponse followRedirects(String pageURL, FollowRedirectCondition whenToStop) throws IOException {
        return followRedirects(new URL(pageURL), whenToStop);
    }

    @Override
    public HttpResponse followRedirects(URL pageURL, FollowRedirectCondition whenToStop) throws IOException {
        // Uses the raw Location header as the next address; it is resolved against the current URL
        // in the loop.
        return followRedirects(pageURL, whenToStop, new NextLocationBuilder() {
            @Override
            public String build(HttpResponse httpResponse) {
                return httpResponse.getRedirectLocation();
            }
        });
    }

    @Override
    public HttpResponse followRedirects(String pageURL, FollowRedirectCondition whenToStop, NextLocationBuilder nextLocationBuilder) throws IOException {
        return followRedirects(new URL(pageURL), whenToStop, nextLocationBuilder);
    }

    @Override
    public HttpResponse followRedirects(URL pageURL, FollowRedirectCondition whenToStop, NextLocationBuilder nextLocationBuilder) throws IOException {
        URL currentPageUrl = pageURL;
        HttpResponse httpResponse = null;
        // Example: if every reply redirects, seven GETs run and the seventh reply is returned even
        // though it is itself a redirect; the caller checks getRedirectLocation to tell. Each hop
        // is a fresh HttpGet, so headers from a caller-built request are not repeated, though
        // cookies flow through the shared manager.
        for (int i = 0; i < MAX_REDIRECTS_COUNT; i++) {
            httpResponse = executeGet(currentPageUrl);
            TUDLogger.i(LOG_TAG, "Current http redirect location: " + httpResponse.getRedirectLocation());
            // The empty-Location test runs first, so whenToStop is consulted only for responses
            // that still redirect.
            if (isRedirectLocationEmpty(httpResponse) || whenToStop.shouldStop(httpResponse))
                break;
            // The builder's string is resolved against the current URL, so it may be absolute or
            // relative; a string that still cannot be parsed throws MalformedURLException and ends the loop.
            currentPageUrl = new URL(currentPageUrl, nextLocationBuilder.build(httpResponse));
        }
        return httpResponse;
    }

    /**
     * A missing header reaches here as null, because parseHttpResponse passes
     * getHeaderField("Location") straight through.
     */
    private boolean isRedirectLocationEmpty(HttpResponse httpResponse) {
        return httpResponse.getRedirectLocation() == null || httpResponse.getRedirectLocation().length() == 0;
    }

    @Override
    public HttpResponse execute(HttpGet httpGet) throws IOException {
        return performExecute(httpGet);
    }

    @Override
    public HttpResponse execute(HttpPost httpPost) throws IOException {
        return performExecute(httpPost);
    }

    private HttpResponse performExecute(HttpRequest httpRequest) throws IOException {
        HttpURLConnection connection = prepareUrlConnection(httpRequest);
        HttpResponse httpResponse;
        try {
            httpResponse = sendRequest(connection, httpRequest);
        } finally {
            // Runs after parseHttpResponse has fully read the body, or after a failure.
            connection.disconnect();
        }
        return httpResponse;
    }

    private HttpResponse sendRequest(HttpURLConnection connection, HttpRequest httpRequest) throws IOException {
        // Request logging is skipped for URLs on BACKEND_HOST even when shouldLogRequests is true.
        if (shouldLogRequests && isNotBackendRequest(httpRequest)) {
            TUDLogger.i(LOG_TAG, String.format("Sending http request %s: %s", httpRequest.getMethodTypeName(), httpRequest));
        }
        HttpResponse result;
        // Only HttpGet and HttpPost are handled; any other HttpRequest subtype fails before
        // anything is written or read.
        if (httpRequest instanceof HttpGet) {
            result = sendRequest(connection, (HttpGet) httpRequest);
        } else if (httpRequest instanceof HttpPost) {
            result = sendRequest(connection, (HttpPost) httpRequest);
        } else {
            throw new IllegalStateException("No such method type for " + httpRequest);
        }
        return result;
    }

    private boolean isNotBackendRequest(HttpRequest httpRequest) {
        // A plain substring test on the whole URL, so a path or query containing the host name
        // counts as a backend request too.
        return !httpRequest.getUrl().toString().contains(BACKEND_HOST);
    }

    private HttpResponse sendRequest(HttpURLConnection connection, HttpGet httpGet) throws IOException {
        return sendHttpGet(connection);
    }

    private HttpResponse sendRequest(HttpURLConnection connection, HttpPost httpPost) throws IOException {
        return sendHttpPost(connection, httpPost);
    }

    private HttpResponse sendHttpGet(HttpURLConnection connection) throws IOException {
        return parseHttpResponse(connection);
    }

    private HttpResponse sendHttpPost(HttpURLConnection connection, HttpPost httpPost) throws IOException {
        // Must come before getOutputStream, which needs output enabled.
        connection.setDoOutput(true);
        DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
        try {
            // writeBytes keeps only the low byte of each char, which is lossless here because
            // URLEncoder output is plain ASCII.
            wr.writeBytes(postRequestParamsToString(httpPost.getRequestData()));
            wr.flush();
        } finally {
            wr.close();
        }
        return parseHttpResponse(connection);
    }

    private HttpURLConnection addHeaders(HttpURLConnection connection, List<HttpRequestHeader> headers) {
        if (headers != null) {
            for (HttpRequestHeader headerPair : headers) {
                // setRequestProperty replaces an earlier value for the same key, so per-request
                // headers override common headers, and either can override the User-Agent set
                // first.
                connection.setRequestProperty(headerPair.getKey(), headerPair.getValue());
            }
        }
        return connection;
    }

    private HttpResponse parseHttpResponse(HttpURLConnection connection) throws IOException {
        int statusCode = connection.getResponseCode();
        String requestResult;
        // Status 400 and above are read from the error stream, because getInputStream throws
        // IOException for those codes; a 404 therefore still returns its error page as text.
        if (statusCode >= HttpURLConnection.HTTP_BAD_REQUEST) {
            InputStream errorStream = connection.getErrorStream();
            // getErrorStream can return null, for example when the server sent no body, and that
            // case becomes an empty string.
            requestResult = errorStream == null ? "" : parseResponseString(errorStream);
        } else {
            requestResult = parseResponseString(connection.getInputStream());
        }
        // The Location header is captured for every status, which is what lets followRedirects
        // inspect 3xx replies itself.
        HttpResponse result = new HttpResponse(statusCode, requestResult, connection.getHeaderField("Location"));
        if (shouldLogResponses) {
            TUDLogger.i(LOG_TAG, "Http response: " + result);
        }
        return result;
    }


    @SuppressLint("NewApi")
    private String parseResponseString(InputStream inputStream) throws IOException {
        return parseResponseString(inputStream, "UTF-8");
    }

    @SuppressLint("NewApi")
    private String parseResponseString(InputStream inputStream, String charset) throws IOException {
        char[] buffer = new char[BUFFER_SIZE];
        StringBuilder out = new StringBuilder();
        // try-with-resources closes the reader and with it the underlying stream once the body is
        // fully read.
        try (Reader in = new InputStreamReader(inputStream, charset)) {
            // read returns -1 at end of stream; with a non-empty buffer it never returns 0, so the
            // loop ends only at end of input.
            for (int read; (read = in.read(buffer, 0, buffer.length)) > 0; ) {
                out.append(buffer, 0, read);
            }
        } catch (UnsupportedEncodingException e) {
            // Reached only for an unknown charset name; the fixed UTF-8 passed above is always
            // supported.
            throw new IllegalStateException(e.getMessage());
        }
        return out.toString();
    }

    private HttpURLConnection prepareUrlConnection(HttpRequest httpRequest) throws IOException {
        // The cast requires an http or https URL; another scheme's connection fails here with
        // ClassCastException.
        HttpURLConnection connection = (HttpURLConnection) httpRequest.getUrl().openConnection();
        connection.setRequestMethod(httpRequest.getMethodTypeName());
        connection.setRequestProperty(USER_AGENT_PARAM_NAME, executorParams.getUserAgent());
        // Redirects are returned to the caller instead of being followed, so followRedirects can
        // count and stop hops itself.
        connection.setInstanceFollowRedirects(false);
        connection.setUseCaches(false);
        connection.setReadTimeout(READ_TIMEOUT);
        connection.setConnectTimeout(CONNECT_TIMEOUT);
        connection = addHeaders(connection, executorParams.getCommonHeaders());
        // Order matters: common headers go in first so that request headers with the same name
        // replace them.
        connection = addHeaders(connection, httpRequest.getHttpRequestHeaders());
        return connection;
    }

    /**
     * Joins pairs as name=value with & between, each side URL-encoded as UTF-8; [("a","1
     * 2"),("b","x&y")] gives "a=1+2&b=x%26y", and an empty list gives an empty body.
     */
    protected String postRequestParamsToString(List<NameValuePair> params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean isFirst = true;
        for (NameValuePair param : params) {
            if (isFirst) {
                isFirst = false;
            } else {
                result.append("&");
            }
            result.append(URLEncoder.encode(param.getName(), "UTF-8"))
                    .append("=")
                    .append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        return result.toString();
    }

    @Override
    public void clearCookies() {
        // Does nothing when no manager has been installed yet.
        if (cookieManager != null) {
            CookieStore cookieStore = cookieManager.getCookieStore();
            if (cookieStore != null) {
                cookieStore.removeAll();
            }
        }
    }

    @Override
    public List<HttpCookieWrapper> getCookies() {
        // Needs a cookie manager installed by a constructor or setCookieManager beforehand; unlike
        // clearCookies, it makes no null check.
        return HttpCookieWrapper.parseFromCookiesList(getEntryCookieManager().getCookieStore().getCookies());
    }

    @Override
    public void setCookies(List<HttpCookieWrapper> cookies) {
        for (HttpCookieWrapper cookieWrapper : cookies) {
            try {
                // The domain string is parsed as the URI the cookie is stored under; a syntax
                // error stops the loop, and cookies added before it stay in the store.
                cookieManager.getCookieStore().add(new URI(cookieWrapper.getDomain()), cookieWrapper.getEntry());
            } catch (URISyntaxException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Override
    public void setCookieManager(CookieManager cookieManager) {
        // Affects every instance, since both the field and the default CookieHandler are global.
        HttpRequestExecutorImpl.cookieManager = changeCookieManager(cookieManager);
    }

    @Override
    public CookieManager getCookieManager() {
        return cookieManager;
    }

    @Override
    public String loadPageSource(String pageURL) throws IOException {
        // One GET with no redirect following, so a 3xx reply yields its own body, and an error
        // status yields the error page's text.
        return executeGet(pageURL).getResponseText();
    }
}
