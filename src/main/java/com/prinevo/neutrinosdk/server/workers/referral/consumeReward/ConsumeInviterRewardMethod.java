/*
 * Sends an authenticated request to consume an inviter reward. The GetRewardParam is nested under
 * "rewardForReferral" in the outgoing JSON, and the reply is handed to ConsumeRewardResultParser
 * to become a ConsumeInviterRewardResult.
 */
package com.prinevo.neutrinosdk.server.workers.referral.consumeReward;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendMethodProperties;
import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.core.method_executor.method.AuthenticatedBackendMethod;
import com.prinevo.neutrinosdk.server.workers.login.confirmLogin.SessionData;
import com.prinevo.neutrinosdk.server.workers.referral.data.GetRewardParam;

import net.minidev.json.JSONObject;

/**
 * Task of this method is to consume inviter reward.
 * Inviter will be taken from session data.
 */
public class ConsumeInviterRewardMethod extends AuthenticatedBackendMethod<GetRewardParam, ConsumeInviterRewardResult> {
    public ConsumeInviterRewardMethod(BackendMethodProperties backendMethodProperties, GetRewardParam requestParam, SessionData sessionData) {
        super(backendMethodProperties, requestParam, sessionData);
    }

    @Override
    public void putAdditionDataToJSON(GetRewardParam requestParam, JSONObject jsonObject) {
        // The param is serialized to an object holding rewardId and referralId, and a null
        // requestParam throws NullPointerException here.
        jsonObject.put("rewardForReferral", requestParam.toJSON());
    }

    @Override
    protected BackendResultParser<ConsumeInviterRewardResult> getResponseParser() {
        // A fresh parser is returned on each call.
        return new ConsumeRewardResultParser();
    }
}
