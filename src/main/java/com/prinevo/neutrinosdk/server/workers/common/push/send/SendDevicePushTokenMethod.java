/*
 * Authenticated backend call that sends a device push token. It is built from the request
 * settings, a DeviceToken and session data, and it decodes the backend reply into a
 * SendDevicePushTokenResult through its own parser.
 */
package com.prinevo.neutrinosdk.server.workers.common.push.send;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendMethodProperties;
import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.core.method_executor.method.AuthenticatedBackendMethod;
import com.prinevo.neutrinosdk.server.workers.common.push.data.DeviceToken;
import com.prinevo.neutrinosdk.server.workers.login.confirmLogin.SessionData;

import net.minidev.json.JSONObject;

public class SendDevicePushTokenMethod
        extends AuthenticatedBackendMethod<DeviceToken, SendDevicePushTokenResult> {

    public SendDevicePushTokenMethod(BackendMethodProperties backendMethodProperties, DeviceToken requestParam, SessionData sessionData) {
        super(backendMethodProperties, requestParam, sessionData);
    }

    @Override
    public void putAdditionDataToJSON(DeviceToken requestParam, JSONObject jsonObject) {
        // The outer key and the key inside DeviceToken.toJSON are both "token", so the body holds
        // {"token": {"token": "..."}}. requestParam must be non-null.
        jsonObject.put("token", requestParam.toJSON());
    }

    @Override
    protected BackendResultParser<SendDevicePushTokenResult> getResponseParser() {
        // A fresh parser is created on each call.
        return new SendDevicePushTokenResultParser();
    }
}
