/*
 * Holds the outcome of the specify-inviter call. Only OK carries data, an AfterSpecifyInviterPack.
 * The four failure constants do not override the accessors, so calling setPack, getPack or
 * getDataName on them throws UnsupportedOperationException.
 */
package com.prinevo.neutrinosdk.server.workers.referral.specifyInviter;

import com.prinevo.neutrinosdk.server.workers.referral.data.AfterSpecifyInviterPack;

public enum SpecifyInviterResult
{
    OK
            {
                // This field belongs to the singleton OK constant, so it is shared by all holders
                // of OK and overwritten on each setPack.
                private AfterSpecifyInviterPack afterSpecifyInviterPack;

                @Override
                public SpecifyInviterResult setPack( final AfterSpecifyInviterPack afterSpecifyInviterPack )
                {
                    this.afterSpecifyInviterPack = afterSpecifyInviterPack;
                    return this;
                }

                @Override
                public AfterSpecifyInviterPack getPack()
                {
                    return afterSpecifyInviterPack;
                }

                @Override
                public String getDataName() { return "afterSpecifyInviterPack"; }

                @Override
                public String toString()
                {
                    return "SpecifyInviterResult.OK {" +
                            "pack=" + afterSpecifyInviterPack +
                            '}';
                }
            },
    /**
     * Ordinals follow declaration order, from OK at 0 to YOU_ARE_AND_OLD_USER at 4. Reordering the
     * constants would change which reply code maps to which outcome.
     */
    NO_SUCH_USER,
    CAN_NOT_SPECIFY,
    ALREADY_HAS_INVITER,
    YOU_ARE_AND_OLD_USER,
    ;

    /**
     * Returns this in the override, so the parser can set the pack inline.
     */
    public SpecifyInviterResult setPack(final AfterSpecifyInviterPack afterSpecifyInviterPack )
    {
        throw new UnsupportedOperationException();
    }

    public AfterSpecifyInviterPack getPack()
    {
        throw new UnsupportedOperationException();
    }

    public String getDataName()
    {
        throw new UnsupportedOperationException();
    }
}
