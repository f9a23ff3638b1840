/*
 * Runs one backend call as an encrypted form POST and parses the reply into a result enum.
 * getExecutionResult drives the sequence: buildHttpPost builds the JSON body through the subclass,
 * encrypts and Base64-encodes it into a requestData field, and adds the version and subclass
 * headers. executeRequest sends it, reports error statuses, decodes and decrypts the reply and
 * throws on any status other than 200, and the subclass's parser then turns the decrypted text
 * into the result. Each build overwrites requestJsonObject, so an instance holds the body of its
 * latest request.
 */
package com.prinevo.neutrinosdk.server.core.method_executor.method;

import android.util.Base64;

import com.prinevo.neutrinosdk.clients.commonActionHandler.ClientErrorHandler;
import com.prinevo.neutrinosdk.clients.commonActionHandler.ClientErrorObserver;
import com.prinevo.neutrinosdk.server.core.method_executor.BackendMethodName;
import com.prinevo.neutrinosdk.server.core.method_executor.BackendMethodProperties;
import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.exceptions.BackendException;
import com.prinevo.neutrinosdk.server.exceptions.InvalidBackendResponseCode;
import com.prinevo.neutrinosdk.server.utils.text_processors.BackendAnotherUtil;
import com.prinevo.neutrinosdk.utils.http.HttpRequestExecutor;
import com.prinevo.neutrinosdk.utils.http.HttpRequestExecutorImpl;
import com.prinevo.neutrinosdk.utils.http.request.BasicNameValuePair;
import com.prinevo.neutrinosdk.utils.http.request.HttpPost;
import com.prinevo.neutrinosdk.utils.http.request.NameValuePair;
import com.prinevo.neutrinosdk.utils.http.response.HttpResponse;
import com.prinevo.neutrinosdk.utils.logutils.log.TUDLogger;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONObject;

public abstract class BackendMethod<Param, Response extends Enum> {
    protected final Param requestParam;
    protected final BackendMethodProperties backendMethodProperties;
    /**
     * Form fields of the POST body; buildRequestData appends the encrypted requestData pair to
     * this list and returns it.
     */
    protected List<NameValuePair> requestData = new ArrayList<>();
    protected JSONObject requestJsonObject;
    protected final HttpRequestExecutor httpRequestExecutor;

    public BackendMethod(BackendMethodProperties backendMethodProperties, Param requestParam) {
        this.requestParam = requestParam;
        this.backendMethodProperties = backendMethodProperties;
        // The executor is created once per method instance from the client's HTTP settings.
        httpRequestExecutor = new HttpRequestExecutorImpl(backendMethodProperties.getClientProperties().
                getHttpExecutorProperties());
    }

    public final Response getExecutionResult()
            throws IOException, BackendException {
        final BackendResultParser<Response> responseParser = getResponseParser();
        // The observable must be set before parsing, because a response announcing an engine
        // invalidation pushes new engine data to it.
        responseParser.setObservable(backendMethodProperties.getClientProperties().getObservable());
        return responseParser.parseMethodExecutionResult(executeRequest());
    }

    protected String executeRequest() throws IOException, BackendException {
        final HttpResponse httpResponse = executeHttpRequest();
        final String dirtyResponse = httpResponse.getResponseText();
        // Notifications fire first, also for a non-200 body that does not decode (that fails
        // below with BackendException); only then is a non-200 status turned into an exception
        // carrying the decoded body.
        registerResponseStatus(httpResponse);
        // The body is expected as Base64 text of data encrypted with the response secret, which
        // mirrors what zipString does on the request side.
        final String decryptResponse = decryptResponse(dirtyResponse, "RESPONSE_KEY_PLACEHOLDER");
        TUDLogger.i("dtsey", String.format("-> [%s] dirty response: %s", getClass().getSimpleName(),
                dirtyResponse));
        if (httpResponse.getResponseCode() != 200) {
            throw new InvalidBackendResponseCode(decryptResponse);
        }
        return decryptResponse;
    }

    protected void registerResponseStatus(HttpResponse httpResponse) {
        switch (httpResponse.getResponseCode()) {
            case 404:
                ClientErrorObserver.getInstance().notifyOnBackendError(
                        ClientErrorHandler.BackendError.PAGE_NOT_FOUND);
                break;
        }
    }

    protected abstract BackendResultParser<Response> getResponseParser();

    private String decryptResponse(String dirtyResponse, String secret) throws BackendException {
        final BackendAnotherUtil backendUtil = new BackendAnotherUtil(secret.getBytes());
        try {
            // NO_WRAP matches the encoding used for requests; any runtime failure in decoding or
            // decrypting is logged and turned into a BackendException that includes the raw body.
            byte[] encode = Base64.decode(dirtyResponse.getBytes(), Base64.NO_WRAP);
            byte[] decrypt = backendUtil.decrypt(encode);
            // The bytes become a String in the platform default charset.
            return new String(decrypt);
        } catch (RuntimeException e) {
            TUDLogger.e("dtsey", String.format("-> [%s] INVALID dirty response: %s", getClass().getSimpleName(),
                    dirtyResponse));
            throw new BackendException("Invalid response: " + dirtyResponse, e);
        }
    }

    protected HttpResponse executeHttpRequest() throws IOException, BackendException {
        return httpRequestExecutor.execute(buildHttpPost());
    }

    private HttpPost buildHttpPost() throws IOException, BackendException {
        // buildRequestData runs while the constructor arguments are evaluated, so the body,
        // including any subclass checks in fillJSONRequestData, is finished before any header is
        // added.
        final HttpPost httpPost = new HttpPost(buildUrl(), buildRequestData());
        httpPost.addHeader("Client-JS-Version", String.valueOf(backendMethodProperties.getClientProperties().
                        getClientVersions().getJsClientVersion())
        );
        httpPost.addHeader("Client-App-Version", backendMethodProperties.getClientProperties().
                        getClientVersions().getClientAppVersion()
        );
        putAdditionalHeaders(httpPost);
        return httpPost;
    }

    /**
     * Hook for subclasses; the base request carries only the two version headers.
     */
    protected void putAdditionalHeaders(HttpPost httpPost) {

    }

    private URL buildUrl() throws MalformedURLException {
        final String url = backendMethodProperties.getClientProperties().getBackendURL().getURL();
        final BackendMethodName methodName = backendMethodProperties.getMethodName();
        final URL URL;
        // Avoids a doubled or missing slash: a base ending in "api/" or in "api", with the name
        // "login", both give a URL ending in "api/login".
        if (url.endsWith("/")) {
            URL = new URL(String.format("%s%s", url, methodName.getName()));
        } else {
            URL = new URL(String.format("%s/%s", url, methodName.getName()));
        }
        return URL;
    }

    protected abstract void fillJSONRequestData(Param requestParam, JSONObject requestJsonObject)
            throws BackendException;

    private List<NameValuePair> addRequestData(String key, String value) throws BackendException {
        if (requestData == null) buildRequestData();
        requestData.add(new BasicNameValuePair(key, value));
        return requestData;
    }

    private List<NameValuePair> buildRequestData() throws BackendException {
        requestJsonObject = new JSONObject();
        // The client's clock in milliseconds goes into every request body before the subclass
        // fields, so a subclass that puts the same key overwrites it.
        requestJsonObject.put("currentSystemTime", System.currentTimeMillis());
        fillJSONRequestData(requestParam, requestJsonObject);
        return addRequestData("requestData", compressRequest(requestJsonObject.toString()));
    }


    private String compressRequest(String request) {
        return zipString(request, "REQUEST_KEY_PLACEHOLDER");
    }

    /**
     * Encrypts the bytes of source with secret and returns single-line Base64; it is used for the
     * request body and by subclasses for header values.
     */
    protected String zipString(String source, String secret) {
        final BackendAnotherUtil backendAnotherUtil = new BackendAnotherUtil(secret.getBytes());
        final byte[] encodedSource = backendAnotherUtil.encrypt(source.getBytes());
        return Base64.encodeToString(encodedSource, Base64.NO_WRAP);
    }
}
