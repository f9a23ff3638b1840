/*
 * Describes an authenticated backend call that sends one ReferralId and expects a
 * DeleteReferralResult. The constructor hands the properties, the id and the session to the base
 * class. putAdditionDataToJSON adds the id to the request JSON. getResponseParser supplies the
 * parser that turns the reply's result code into a result constant.
 */
package com.prinevo.neutrinosdk.server.workers.referral.deleteReferral;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendMethodProperties;
import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.core.method_executor.method.AuthenticatedBackendMethod;
import com.prinevo.neutrinosdk.server.workers.login.confirmLogin.SessionData;
import com.prinevo.neutrinosdk.server.workers.referral.data.ReferralId;

import net.minidev.json.JSONObject;

public class DeleteReferralMethod extends AuthenticatedBackendMethod<ReferralId,DeleteReferralResult>
{
    public DeleteReferralMethod( final BackendMethodProperties backendMethodProperties,
                                 final ReferralId requestParam,
                                 final SessionData sessionData )
    {
        super( backendMethodProperties, requestParam, sessionData );
    }

    @Override
    public void putAdditionDataToJSON( final ReferralId requestParam, final JSONObject jsonObject )
    {
        // The id is stored in its own JSON form, not as a plain value, under the key referralId.
        jsonObject.put( "referralId",  requestParam.toJSON() );
    }

    @Override
    protected BackendResultParser< DeleteReferralResult > getResponseParser()
    {
        // A new parser is created on each call, so no parser state carries over between replies.
        return new DeleteReferralResultParser();
    }
}
