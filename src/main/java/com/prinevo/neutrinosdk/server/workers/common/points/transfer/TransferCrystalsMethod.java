/*
 * Describes a crystal transfer call to the backend, built on AuthenticatedBackendMethod with the
 * session data passed to the constructor. The request is nested under the "request" key of the
 * JSON object handed to putAdditionDataToJSON. The response code and body are turned into a
 * TransferCrystalsResult by a new TransferCrystalsResultParser.
 */
package com.prinevo.neutrinosdk.server.workers.common.points.transfer;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendMethodProperties;
import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.core.method_executor.method.AuthenticatedBackendMethod;
import com.prinevo.neutrinosdk.server.workers.login.confirmLogin.SessionData;

import net.minidev.json.JSONObject;

public class TransferCrystalsMethod extends AuthenticatedBackendMethod<TransferCrystalsRequest, TransferCrystalsResult> {
    public TransferCrystalsMethod(BackendMethodProperties backendMethodProperties, TransferCrystalsRequest requestParam, SessionData sessionData) {
        super(backendMethodProperties, requestParam, sessionData);
    }

    @Override
    public void putAdditionDataToJSON(TransferCrystalsRequest requestParam, JSONObject jsonObject) {
        // The whole request object goes under one key, so its field names come from
        // TransferCrystalsRequest.toJSON rather than sitting at the top level.
        jsonObject.put("request", requestParam.toJSON());
    }

    @Override
    protected BackendResultParser<TransferCrystalsResult> getResponseParser() {
        return new TransferCrystalsResultParser();
    }
}
