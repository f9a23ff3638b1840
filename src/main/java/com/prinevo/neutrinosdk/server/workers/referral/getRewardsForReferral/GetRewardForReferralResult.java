/*
 * Holds the outcome of the rewards call. OK overrides setPack, getPack and getDataName to keep a
 * RewardsForReferralPack and name its JSON key. The enum-level methods throw
 * UnsupportedOperationException for constants without overrides.
 */
package com.prinevo.neutrinosdk.server.workers.referral.getRewardsForReferral;

import com.prinevo.neutrinosdk.server.workers.referral.data.RewardsForReferralPack;

public enum GetRewardForReferralResult
{
    OK
            {
                // As a field of a singleton constant, this pack is shared by all holders of OK,
                // and each setPack overwrites it.
                private RewardsForReferralPack rewardsForReferralPack;

                @Override
                public GetRewardForReferralResult setPack( final RewardsForReferralPack rewardsForReferralPack )
                {
                    this.rewardsForReferralPack = rewardsForReferralPack;
                    return this;
                }

                @Override
                public RewardsForReferralPack getPack()
                {
                    return rewardsForReferralPack;
                }

                @Override
                public String getDataName() { return "rewardsForReferralPack"; }

                @Override
                public String toString()
                {
                    // super.toString() returns the constant name, so the output reads
                    // RewardsForReferralPack.OK {pack=...} OK, with the name appended after the
                    // brace.
                    return "RewardsForReferralPack.OK {" +
                            "pack=" + rewardsForReferralPack +
                            "} " + super.toString();
                }
            },
    /**
     * The semicolon ends the constant list so that member methods can follow the trailing comma.
     */
    ;

    public GetRewardForReferralResult setPack(final RewardsForReferralPack rewardsForReferralPack )
    {
        throw new UnsupportedOperationException();
    }

    public RewardsForReferralPack getPack()
    {
        throw new UnsupportedOperationException();
    }

    public String getDataName()
    {
        throw new UnsupportedOperationException();
    }
}
