/*
 * Converts a reply's result code and JSON body into a GetReferralsResult. The constant is chosen
 * by ordinal, and for OK the nested referrals pack is parsed and stored on it.
 */
package com.prinevo.neutrinosdk.server.workers.referral.getReferrals;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.workers.referral.data.ReferralsPack;
import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import net.minidev.json.JSONObject;

class GetReferralsResultParser extends BackendResultParser
{

    @Override
    public Enum extractResultFromJSON( final JSONObject json, final int ordinal )
    {
        return parseResult( json, ordinal );
    }

    public GetReferralsResult parseResult( final JSONObject json, final int ordinal )
    {
        // the result code is the ordinal of the enum constant
        GetReferralsResult result = GetReferralsResult.values()[ ordinal ];

        switch ( result )
        {
            case OK:
                // referralsPack is taken from the reply, parsed into a ReferralsPack, and set on
                // the shared OK constant.
                result.setPack( ReferralsPack.parseFromJSON( JSONHelper.takeJSON( result.getDataName(), json ) ) );
                break;
        }

        return result;
    }
}
