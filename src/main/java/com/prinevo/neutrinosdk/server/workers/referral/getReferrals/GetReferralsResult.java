/*
 * Holds the outcome of the referrals call. OK overrides setPack, getPack and getDataName to keep a
 * parsed ReferralsPack and to name its JSON key. The enum-level versions throw
 * UnsupportedOperationException for constants that do not override them.
 */
package com.prinevo.neutrinosdk.server.workers.referral.getReferrals;

import com.prinevo.neutrinosdk.server.workers.referral.data.ReferralsPack;

public enum GetReferralsResult
{
    OK
            {
                // Enum constants are singletons, so this pack is shared by everyone holding OK,
                // and each setPack replaces it for all of them.
                private ReferralsPack referralsPack;

                @Override
                public GetReferralsResult setPack( final ReferralsPack referralsPack )
                {
                    this.referralsPack = referralsPack;
                    return this;
                }

                @Override
                public ReferralsPack getPack()
                {
                    return referralsPack;
                }

                @Override
                public String getDataName() { return "referralsPack"; }

                @Override
                public String toString()
                {
                    return "GetReferralsResult.OK {" +
                            "referralsPack=" + referralsPack +
                            '}';
                }
            };

    /**
     * Returns this, which lets the parser set the pack and keep the same constant in one
     * expression.
     */
    public GetReferralsResult setPack( final ReferralsPack referralsPack )
    {
        throw new UnsupportedOperationException();
    }

    public ReferralsPack getPack()
    {
        throw new UnsupportedOperationException();
    }

    public String getDataName()
    {
        throw new UnsupportedOperationException();
    }
}
