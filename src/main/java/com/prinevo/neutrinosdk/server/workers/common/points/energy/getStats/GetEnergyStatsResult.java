/*
 * Outcome of the energy-stats call. It declares only OK, which holds the parsed EnergyStats and
 * names the key "stats" they are read from. The single constant is shared, so the stats stored on
 * it stay until the next parse replaces them.
 */
package com.prinevo.neutrinosdk.server.workers.common.points.energy.getStats;

import com.prinevo.neutrinosdk.server.workers.energy.data.EnergyStats;

public enum GetEnergyStatsResult {
    OK {
        private EnergyStats energyStats;

        @Override
        public GetEnergyStatsResult setStats(EnergyStats stats) {
            this.energyStats = stats;

            return this;
        }

        @Override
        public EnergyStats getStats(){
            return energyStats;
        }

        @Override
        public String getDataName() {
            return "stats";
        }

        @Override
        public String toString() {
            // super.toString() falls through to Enum.toString, so the output ends with the name
            // "OK".
            return "GetEnergyStatsResult.OK {stats="+energyStats+"} "+super.toString();
        }
    };

    /**
     * Reached only if a constant without an override is added, since OK overrides all three
     * methods.
     */
    public GetEnergyStatsResult setStats(EnergyStats stats){
        throw new UnsupportedOperationException();
    }
    public EnergyStats getStats(){
        throw new UnsupportedOperationException();
    }
    public String getDataName() {
        throw new UnsupportedOperationException();
    }
}
