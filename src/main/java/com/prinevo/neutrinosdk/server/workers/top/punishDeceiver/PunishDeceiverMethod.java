/*
 * Sends an authenticated backend call that carries a target user and turns the reply into a
 * PunishDeceiverResult. The base class takes the properties, the argument and the session.
 * putAdditionDataToJSON adds the target to the request body, and getResponseParser supplies the
 * parser that decodes the reply.
 */
package com.prinevo.neutrinosdk.server.workers.top.punishDeceiver;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendMethodProperties;
import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.core.method_executor.method.AuthenticatedBackendMethod;
import com.prinevo.neutrinosdk.server.workers.earnings.followers.data.TargetUser;
import com.prinevo.neutrinosdk.server.workers.login.confirmLogin.SessionData;

import net.minidev.json.JSONObject;

public class PunishDeceiverMethod extends AuthenticatedBackendMethod<TargetUser, PunishDeceiverResult> {

    public PunishDeceiverMethod(BackendMethodProperties properties, TargetUser args, SessionData sessionData) {
        super(properties, args, sessionData);
    }

    @Override
    public void putAdditionDataToJSON(TargetUser input, JSONObject jsonObject) {
        // The target goes in as its own nested JSON object under "target" and is not merged into
        // the top level of the request body.
        jsonObject.put("target", input.toJSON());
    }

    @Override
    protected BackendResultParser<PunishDeceiverResult> getResponseParser() {
        // Each call creates a new parser instance instead of sharing one.
        return new PunishDeceiverResultParser();
    }


}
