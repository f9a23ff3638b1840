/*
 * Converts a reply's result code and JSON body into a SpecifyInviterResult. The code selects the
 * constant by ordinal, and only OK causes a nested pack to be read.
 */
package com.prinevo.neutrinosdk.server.workers.referral.specifyInviter;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.workers.referral.data.AfterSpecifyInviterPack;
import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import net.minidev.json.JSONObject;

class SpecifyInviterResultParser extends BackendResultParser
{

    @Override
    public Enum extractResultFromJSON( final JSONObject json, final int ordinal )
    {
        return parseResult( json, ordinal );
    }

    public SpecifyInviterResult parseResult( final JSONObject json, final int ordinal )
    {
        // the result code is the ordinal of the enum constant
        SpecifyInviterResult result = SpecifyInviterResult.values()[ ordinal ];

        // Failure constants have no case here, so they are returned without reading any data from
        // the reply.
        switch ( result )
        {
            case OK:
                // afterSpecifyInviterPack is taken from the reply, parsed, and stored on the
                // shared OK constant.
                result.setPack( AfterSpecifyInviterPack.parseFromJSON(  JSONHelper.takeJSON( result.getDataName(), json ) ) );
                break;
        }

        return result;
    }
}
