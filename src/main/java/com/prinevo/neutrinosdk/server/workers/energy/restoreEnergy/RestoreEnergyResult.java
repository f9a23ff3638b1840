/*
 * Models the three outcomes of an energy restore as enum constants whose ordinals match the
 * backend result codes. Each of them carries the user's points, parsed from the "userPointsData"
 * key. Each constant keeps its own points field and overrides setPoints, getPoints and getDataName
 * in the same way, differing only in the label its toString prints. The setter returns the
 * constant itself, so the parser can assign the result in one expression.
 */
package com.prinevo.neutrinosdk.server.workers.energy.restoreEnergy;

import com.prinevo.neutrinosdk.server.workers.common.points.UserPointsData;

public enum RestoreEnergyResult {
    /**
     * Code 0.
     */
    OK {
        // Lives on the single OK instance, so every holder of OK sees the points from the latest
        // setPoints call.
        private UserPointsData points;

        @Override
        public RestoreEnergyResult setPoints(UserPointsData userPointsData) {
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
            return "RestoreEnergyResult.OK {" +
                   "userPointsData=" + points +
                   '}';
        }
    },
    /**
     * Code 1; its points come from the same key as OK's.
     */
    NOT_ENOUGH_POINTS {
        private UserPointsData points;

        @Override
        public RestoreEnergyResult setPoints(UserPointsData userPointsData) {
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
            return "RestoreEnergyResult.NOT_ENOUGH_POINTS {" +
                   "userPointsData=" + points +
                   '}';
        }
    },
    /**
     * Code 2, the highest code the parser accepts.
     */
    NOT_NEEDED {
        private UserPointsData points;

        @Override
        public RestoreEnergyResult setPoints(UserPointsData userPointsData) {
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
            return "RestoreEnergyResult.NOT_NEEDED {" +
                   "userPointsData=" + points +
                   '}';
        }
    };


    /**
     * All three constants override these, so the base versions run only for a constant added
     * without overrides.
     */
    public RestoreEnergyResult setPoints(UserPointsData userPointsData) {
        throw new UnsupportedOperationException();
    }

    public UserPointsData getPoints() {
        throw new UnsupportedOperationException();
    }

    public String getDataName() {
        throw new UnsupportedOperationException();
    }


}
