/*
 * Describes an authenticated backend call that sends a LastId and expects a GetReferralsResult.
 * The constructor forwards the properties, the id and the session to the base class.
 * putAdditionDataToJSON writes the id into the request JSON. getResponseParser provides the parser
 * that extracts the referrals pack from the reply.
 */
package com.prinevo.neutrinosdk.server.workers.referral.getReferrals;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendMethodProperties;
import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.core.method_executor.method.AuthenticatedBackendMethod;
import com.prinevo.neutrinosdk.server.workers.login.confirmLogin.SessionData;
import com.prinevo.neutrinosdk.server.workers.referral.data.LastId;

import net.minidev.json.JSONObject;

public class GetReferralsMethod extends AuthenticatedBackendMethod<LastId,GetReferralsResult>
{

    public GetReferralsMethod(final BackendMethodProperties backendMethodProperties,
                              final LastId requestParam,
                              final SessionData sessionData)
    {
        super(backendMethodProperties, requestParam, sessionData);
    }

    @Override
    public void putAdditionDataToJSON(final LastId requestParam, final JSONObject jsonObject)
    {
        // The id is nested in its own JSON form under the key lastId.
        jsonObject.put( "lastId",  requestParam.toJSON() );
    }

    @Override
    protected BackendResultParser< GetReferralsResult > getResponseParser()
    {
        // A new parser is returned each time, holding no state between replies.
        return new GetReferralsResultParser();
    }
}
