/*
 * Maps the numeric result code of a delete reply to a DeleteReferralResult. No other field of the
 * reply is read, because OK carries no data.
 */
package com.prinevo.neutrinosdk.server.workers.referral.deleteReferral;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;

import net.minidev.json.JSONObject;

class DeleteReferralResultParser extends BackendResultParser
{

    @Override
    public Enum extractResultFromJSON( final JSONObject json, final int ordinal )
    {
        return parseResult( json, ordinal );
    }

    public DeleteReferralResult parseResult( final JSONObject json, final int ordinal )
    {
        // the result code is the ordinal of the enum constant
        DeleteReferralResult result = DeleteReferralResult.values()[ ordinal ];

        // No constant needs extra parsing, so this switch changes nothing.
        switch ( result )
        {
            default:
                break;
        }

        return result;
    }
}
