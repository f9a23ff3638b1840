/*
 * Holds the outcome of the inviter-data call. OK overrides the accessors to keep the parsed
 * InviterData and to name its JSON key. The enum-level setData, getData and getDataName throw
 * UnsupportedOperationException for any constant that does not override them.
 */
package com.prinevo.neutrinosdk.server.workers.referral.getInviterData;

import com.prinevo.neutrinosdk.server.workers.referral.data.InviterData;

public enum GetInviterDataResult
{
    OK
            {
                // Enum constants are singletons, so this field is shared by every holder of OK,
                // and each setData overwrites the value for all of them.
                private InviterData inviterData;

                @Override
                public GetInviterDataResult setData( final InviterData data )
                {
                    inviterData = data;
                    return this;
                }

                @Override
                public InviterData getData()
                {
                    return inviterData;
                }

                @Override
                public String getDataName()
                {
                    // This is the key the parser passes to JSONHelper.takeJSON to find the inviter
                    // data.
                    return "inviterData";
                }

                @Override
                public String toString()
                {
                    return "GetInviterDataResult.OK {" +
                            "data=" + inviterData +
                            '}';
                }
            };

    /**
     * Returns this so the parser can set the data and keep using the same constant in one
     * expression.
     */
    public GetInviterDataResult setData( final InviterData data )
    {
        throw new UnsupportedOperationException();
    }

    public InviterData getData()
    {
        throw new UnsupportedOperationException();
    }

    public String getDataName()
    {
        throw new UnsupportedOperationException();
    }
}
