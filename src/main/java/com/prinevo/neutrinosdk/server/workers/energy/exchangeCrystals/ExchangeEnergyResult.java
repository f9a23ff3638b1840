/*
 * Models the two outcomes of a pack exchange as enum constants whose ordinals match the backend
 * result codes, and each constant carries its own payload: OK holds the pack after the exchange
 * and NOT_ENOUGH_ENERGY holds the user's points. The parser picks the constant, asks getDataName
 * for the JSON key of its payload, then stores the parsed payload through the matching setter,
 * which returns the same constant. Any accessor a constant does not override throws
 * UnsupportedOperationException.
 */
package com.prinevo.neutrinosdk.server.workers.energy.exchangeCrystals;

import com.prinevo.neutrinosdk.server.workers.common.data.AfterExchangeEnergyPack;
import com.prinevo.neutrinosdk.server.workers.common.points.UserPointsData;

public enum ExchangeEnergyResult {
    /**
     * Code 0. Its pack field lives on the single OK instance, so every holder of OK sees the pack
     * from the latest setPack call.
     */
    OK {
        private AfterExchangeEnergyPack pack;

        @Override
        public ExchangeEnergyResult setPack(AfterExchangeEnergyPack pack) {
            this.pack = pack;
            return this;
        }

        @Override
        public AfterExchangeEnergyPack getPack() {
            return pack;
        }

        @Override
        public String getDataName() {
            return "afterExchangeEnergyPack";
        }

        @Override
        public String toString() {
            return "ExchangeEnergyResult.OK {" +
                   "pack=" + pack +
                   '}';
        }
    },
    /**
     * Code 1; its payload is read from the "userPointsData" key and stored in its own points
     * field.
     */
    NOT_ENOUGH_ENERGY {
        private UserPointsData points;

        @Override
        public ExchangeEnergyResult setPoints(UserPointsData userPointsData) {
            points = userPointsData;
            return this;
        }

        @Override
        public UserPointsData getPoints() {
            return points;
        }

        @Override
        public String getDataName() {
            return "userPointsData";
        }

        @Override
        public String toString() {
            return "ExchangeEnergyResult.NOT_ENOUGH_ENERGY {" +
                   "userPointsData=" + points +
                   '}';
        }
    };

    /**
     * Base version for constants without a pack, e.g. NOT_ENOUGH_ENERGY.setPack(...) throws
     * instead of storing anything.
     */
    public ExchangeEnergyResult setPack(AfterExchangeEnergyPack pack) {
        throw new UnsupportedOperationException();
    }

    public AfterExchangeEnergyPack getPack() {
        throw new UnsupportedOperationException();
    }

    public ExchangeEnergyResult setPoints(UserPointsData userPointsData) {
        throw new UnsupportedOperationException();
    }

    public UserPointsData getPoints() {
        throw new UnsupportedOperationException();
    }

    /**
     * Both constants override this, so the base version runs only for a constant added without its
     * own key.
     */
    public String getDataName() {
        throw new UnsupportedOperationException();
    }


}
