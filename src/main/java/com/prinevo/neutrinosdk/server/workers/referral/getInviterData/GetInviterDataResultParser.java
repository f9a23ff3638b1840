/*
 * Turns a reply's result code and JSON body into a GetInviterDataResult. The code selects the
 * constant by ordinal, and for OK the nested inviter data is parsed and attached to it.
 */
package com.prinevo.neutrinosdk.server.workers.referral.getInviterData;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.workers.referral.data.InviterData;
import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import net.minidev.json.JSONObject;

class GetInviterDataResultParser extends BackendResultParser
{

    @Override
    public Enum extractResultFromJSON( final JSONObject json, final int ordinal )
    {
        return parseResult( json, ordinal );
    }

    public GetInviterDataResult parseResult( final JSONObject json, final int ordinal )
    {
        // the result code is the ordinal of the enum constant
        GetInviterDataResult result = GetInviterDataResult.values()[ ordinal ];

        switch ( result )
        {
            case OK:
                // getDataName yields inviterData. That object is taken from the reply, parsed into
                // InviterData, and stored on the shared OK constant before it is returned.
                result.setData( InviterData.parseFromJSON( JSONHelper.takeJSON( result.getDataName(), json ) ) );
                break;
        }

        return result;
    }
}
