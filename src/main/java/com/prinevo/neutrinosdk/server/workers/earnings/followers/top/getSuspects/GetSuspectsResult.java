/*
 * Single-outcome enum for the suspects request, in which OK carries a SuspectsPack read from the
 * reply key suspiciousFollowersPack.
 */
package com.prinevo.neutrinosdk.server.workers.earnings.followers.top.getSuspects;

import com.prinevo.neutrinosdk.server.workers.earnings.followers.data.SuspectsPack;

public enum GetSuspectsResult {
    OK {
        // Shared by every reference to OK, so each setPack overwrites it.
        private SuspectsPack pack;

        @Override public GetSuspectsResult setPack(SuspectsPack pack) {
            this.pack = pack;
            return this;
        }

        @Override public SuspectsPack getPack() {
            return pack;
        }

        @Override public String getDataName() {
            return "suspiciousFollowersPack";
        }

        @Override public String toString() {
            return "GetSuspiciousFollowersResult." + this.name() + " {" + "pack=" + pack + '}';
        }
    };

    /**
     * These are abstract, so every constant must implement all three methods.
     */
    public abstract String getDataName();

    public abstract SuspectsPack getPack();

    public abstract GetSuspectsResult setPack(SuspectsPack pack);
}
