/*
 * Describes an authenticated backend call that sends one ReferralId and expects a
 * GetRewardForReferralResult. The constructor passes the properties, the id and the session to the
 * base class. putAdditionDataToJSON adds the id to the request JSON. getResponseParser gives the
 * parser that reads the rewards pack from the reply.
 */
package com.prinevo.neutrinosdk.server.workers.referral.getRewardsForReferral;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendMethodProperties;
import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.core.method_executor.method.AuthenticatedBackendMethod;
import com.prinevo.neutrinosdk.server.workers.login.confirmLogin.SessionData;
import com.prinevo.neutrinosdk.server.workers.referral.data.ReferralId;

import net.minidev.json.JSONObject;

public class GetRewardForReferralMethod extends AuthenticatedBackendMethod<ReferralId,GetRewardForReferralResult>
{
    public GetRewardForReferralMethod( final BackendMethodProperties backendMethodProperties,
                                       final ReferralId requestParam,
                                       final SessionData sessionData )
    {
        super( backendMethodProperties, requestParam, sessionData );
    }

    @Override
    public void putAdditionDataToJSON( final ReferralId requestParam, final JSONObject jsonObject )
    {
        // The id's own JSON form is placed under the key referralId, matching the key used by
        // DeleteReferralMethod.
        jsonObject.put( "referralId",  requestParam.toJSON() );
    }

    @Override
    protected BackendResultParser< GetRewardForReferralResult > getResponseParser()
    {
        // A fresh parser is made on each call.
        return new GetRewardForReferralResultParser();
    }
}
