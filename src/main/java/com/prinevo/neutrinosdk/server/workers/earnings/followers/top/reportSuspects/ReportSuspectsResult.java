/*
 * Holds the single outcome of a suspects report, OK, together with the AfterReportSuspectsPack
 * parsed for it. The abstract accessors force every constant to supply its own data key and pack
 * storage.
 */
package com.prinevo.neutrinosdk.server.workers.earnings.followers.top.reportSuspects;

import com.prinevo.neutrinosdk.server.workers.earnings.followers.data.AfterReportSuspectsPack;

public enum ReportSuspectsResult {
    OK() {
        @Override
        public String getDataName() {
            return "afterReportSuspectsPack";
        }

        // OK is a single shared instance, so each setPack call replaces the pack seen by every
        // earlier holder of this result.
        private AfterReportSuspectsPack pack;

        @Override
        public ReportSuspectsResult setPack(AfterReportSuspectsPack pack) {
            this.pack = pack;
            return this;
        }

        @Override
        public AfterReportSuspectsPack getPack() {
            return pack;
        }

        @Override
        public String toString() {
            return "ReportSuspectResult.OK {" +
                    "pack=" + pack +
                    '}';
        }
    };

    public abstract String getDataName();

    public abstract ReportSuspectsResult setPack(AfterReportSuspectsPack pack);
    public abstract AfterReportSuspectsPack getPack();
}
