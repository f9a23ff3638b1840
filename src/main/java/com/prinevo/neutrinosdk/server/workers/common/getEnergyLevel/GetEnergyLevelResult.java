/*
 * Result of the energy-level call, with a single constant, OK, which holds the parsed
 * UserEnergyLevel in its own body. The base methods throw UnsupportedOperationException, so the
 * level accessors and the data name work only on OK.
 */
package com.prinevo.neutrinosdk.server.workers.common.getEnergyLevel;

import com.prinevo.neutrinosdk.server.workers.energy.data.UserEnergyLevel;

public enum GetEnergyLevelResult {
    OK {
        // Enum constants are singletons, so every holder of OK sees this level. Each later
        // setLevel call overwrites it for all of them.
        private UserEnergyLevel level;

        @Override
        public GetEnergyLevelResult setLevel(final UserEnergyLevel level) {
            this.level = level;
            return this;
        }

        @Override
        public UserEnergyLevel getLevel() {
            return level;
        }

        @Override
        public String getDataName() {
            // Key under which the parser finds the level object in the response JSON.
            return "userEnergyLevel";
        }

        @Override
        public String toString() {
            return "GetEnergyLevelResult.OK {userEnergyLevel="+level+"}";
        }
    };

    public GetEnergyLevelResult setLevel(final UserEnergyLevel level) {
        throw new UnsupportedOperationException();
    }

    public UserEnergyLevel getLevel() {
        throw new UnsupportedOperationException();
    }

    public String getDataName() {
        throw new UnsupportedOperationException();
    }
}
