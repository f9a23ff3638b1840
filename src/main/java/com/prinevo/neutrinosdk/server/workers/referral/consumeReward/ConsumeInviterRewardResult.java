/*
 * Gives the outcome of consuming an inviter reward: OK carries the AfterConsumeReward parsed from
 * the reply, while ALREADY_CONSUMED and TO_EARLY carry nothing. The base accessors throw
 * UnsupportedOperationException, so setPack, getPack and getDataName may only be called on OK.
 */
package com.prinevo.neutrinosdk.server.workers.referral.consumeReward;

import com.prinevo.neutrinosdk.server.workers.referral.data.AfterConsumeReward;

public enum ConsumeInviterRewardResult {

    OK {
        // This pack is held on the single OK instance, so each setPack call replaces the pack seen
        // by every holder of OK.
        private AfterConsumeReward afterConsumeReward;

        @Override
        public ConsumeInviterRewardResult setPack(AfterConsumeReward pack) {
            this.afterConsumeReward = pack;
            return this;
        }

        @Override
        public AfterConsumeReward getPack() {
            return this.afterConsumeReward;
        }

        @Override
        public String getDataName() {
            return "afterRewardPack";
        }

        @Override
        public String toString() {
            // The base toString appended here is Enum's, which yields the constant name "OK".
            return "ConsumeInviterRewardResult.OK {" +
                    "pack=" + afterConsumeReward +
                    "} " + super.toString();
        }
    },
    ALREADY_CONSUMED,
    TO_EARLY;


    /**
     * @return currently modifying unit.
     */
    public ConsumeInviterRewardResult setPack(AfterConsumeReward pack) {
        throw new UnsupportedOperationException();
    }

    /**
     * @return data after the reward was consumed.
     */
    public AfterConsumeReward getPack() {
        throw new UnsupportedOperationException();
    }

    /**
     * This value has parsing meaning, you should not care about it.
     */
    public String getDataName() {
        throw new UnsupportedOperationException();
    }

}
