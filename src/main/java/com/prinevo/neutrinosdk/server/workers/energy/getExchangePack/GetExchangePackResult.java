/*
 * Models the result of fetching the exchange pack as an enum with one constant, OK, which carries
 * the EnergyToCrystalsExchangePack parsed from the "pack" key. The base accessors throw
 * UnsupportedOperationException, and OK overrides each of them.
 */
package com.prinevo.neutrinosdk.server.workers.energy.getExchangePack;

import com.prinevo.neutrinosdk.server.workers.energy.data.EnergyToCrystalsExchangePack;

public enum GetExchangePackResult {
    /**
     * Ordinal 0, the only code the parser accepts.
     */
    OK {
        private EnergyToCrystalsExchangePack pack;

        @Override
        public GetExchangePackResult setPack(EnergyToCrystalsExchangePack pack) {
            this.pack = pack;
            return this;
        }

        @Override
        public EnergyToCrystalsExchangePack getPack() {
            return pack;
        }

        @Override
        public String getDataName() {
            return "pack";
        }

        @Override
        public String toString() {
            // super.toString() yields the constant name, so the text reads e.g.
            // "GetExchangePackResult.OK{pack=...} OK".
            return "GetExchangePackResult.OK{" +
                   "pack=" + pack +
                   "} " + super.toString();
        }
    };


    public GetExchangePackResult setPack(EnergyToCrystalsExchangePack pack) {
        throw new UnsupportedOperationException();
    }

    public EnergyToCrystalsExchangePack getPack() {
        throw new UnsupportedOperationException();
    }


    public String getDataName() {
        throw new UnsupportedOperationException();
    }
}
