/*
 * Extends the request flow for backend methods that need a logged-in session. It puts the session
 * data into the request JSON before the subclass adds its own fields, and adds two validation
 * headers derived from the user id. On top of the base 404 handling, it reports 401 and 403
 * responses to the client error observer.
 */
package com.prinevo.neutrinosdk.server.core.method_executor.method;

import com.prinevo.neutrinosdk.clients.commonActionHandler.ClientErrorHandler;
import com.prinevo.neutrinosdk.clients.commonActionHandler.ClientErrorObserver;
import com.prinevo.neutrinosdk.server.core.method_executor.BackendMethodProperties;
import com.prinevo.neutrinosdk.server.exceptions.BackendException;
import com.prinevo.neutrinosdk.server.workers.login.confirmLogin.SessionData;
import com.prinevo.neutrinosdk.utils.http.request.HttpPost;
import com.prinevo.neutrinosdk.utils.http.response.HttpResponse;
import com.prinevo.neutrinosdk.utils.nat.NatUtils;

import java.nio.charset.Charset;

import net.minidev.json.JSONObject;

public abstract class AuthenticatedBackendMethod<Param, Result extends Enum> extends BackendMethod<Param, Result> {
    protected final SessionData sessionData;

    public AuthenticatedBackendMethod(BackendMethodProperties backendMethodProperties, Param requestParam,
                                      SessionData sessionData) {
        super(backendMethodProperties, requestParam);
        this.sessionData = sessionData;
    }

    @Override
    protected void registerResponseStatus(HttpResponse httpResponse) {
        super.registerResponseStatus(httpResponse);
        // Runs after the parent's 404 check; any status other than 401 or 403 adds nothing here,
        // and the caller still throws for every non-200 status.
        switch (httpResponse.getResponseCode()) {
            case 401:
                ClientErrorObserver.getInstance().notifyOnBackendError(
                        ClientErrorHandler.BackendError.NOT_AUTHENTICATED_ERROR);
                break;
            case 403:
                ClientErrorObserver.getInstance().notifyOnBackendError(
                        ClientErrorHandler.BackendError.FORBIDDEN_ERROR);
                break;
        }
    }

    @Override
    protected void fillJSONRequestData(Param requestParam, JSONObject requestJsonObject)
            throws BackendException {
        // A null session stops the request before it is sent. Because the body is built before the
        // headers, this also keeps putAdditionalHeaders from reading a null session.
        if (sessionData == null) {
            throw new BackendException("SessionData is null. That's all. No need to execute request");
        }
        requestJsonObject.put("sessionData", sessionData.toJSON());
        putAdditionDataToJSON(requestParam, requestJsonObject);
    }

    public abstract void putAdditionDataToJSON(Param requestParam, JSONObject requestJsonObject);

    @Override
    protected void putAdditionalHeaders(HttpPost httpPost) {
        // Both headers derive from the user id as a string. The source is further encrypted with
        // the header secret and Base64-encoded through zipString, while the hash is sent as
        // returned.
        final String element = String.valueOf(sessionData.getUserId());
        final byte[] source = NatUtils.buildSource(element, " ", "Base64", " ");
        final String encodedSource = new String(source, Charset.forName("UTF-8"));
        final byte[] validationHash = NatUtils.validate(element, " ", "Base64", " ");
        final String encodedHash = new String(validationHash, Charset.forName("UTF-8"));
        httpPost.addHeader("Validation-Hash", encodedHash);
        httpPost.addHeader("Validation-Source", zipString(encodedSource, "HEADER_KEY_PLACEHOLDER"));
    }
}
