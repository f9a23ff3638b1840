/*
 * Describes an authenticated backend call that sends an InviterId and expects a
 * SpecifyInviterResult. The constructor forwards the properties, the id and the session to the
 * base class. putAdditionDataToJSON places the id in the request JSON. getResponseParser returns
 * the parser that maps the reply to one of the result constants.
 */
package com.prinevo.neutrinosdk.server.workers.referral.specifyInviter;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendMethodProperties;
import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.core.method_executor.method.AuthenticatedBackendMethod;
import com.prinevo.neutrinosdk.server.workers.login.confirmLogin.SessionData;
import com.prinevo.neutrinosdk.server.workers.referral.data.InviterId;

import net.minidev.json.JSONObject;

public class SpecifyInviterMethod extends AuthenticatedBackendMethod<InviterId,SpecifyInviterResult>
{

    public SpecifyInviterMethod( final BackendMethodProperties backendMethodProperties,
                                 final InviterId requestParam,
                                 final SessionData sessionData )
    {
        super( backendMethodProperties, requestParam, sessionData );
    }

    @Override
    public void putAdditionDataToJSON( final InviterId requestParam, final JSONObject jsonObject )
    {
        // The key here is inviter, unlike the id-named keys of the other referral calls.
        jsonObject.put( "inviter", requestParam.toJSON() );
    }

    @Override
    protected BackendResultParser< SpecifyInviterResult > getResponseParser()
    {
        // Each call gets a new parser instance.
        return new SpecifyInviterResultParser();
    }
}
