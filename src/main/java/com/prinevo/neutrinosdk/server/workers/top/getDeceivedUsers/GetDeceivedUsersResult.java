/*
 * Enumerates outcomes for the deceived users call, with OK as its only constant. The base methods
 * throw UnsupportedOperationException, and only OK overrides them to carry a DeceivedUsersPack.
 */
package com.prinevo.neutrinosdk.server.workers.top.getDeceivedUsers;

import com.prinevo.neutrinosdk.server.workers.top.data.DeceivedUsersPack;

public enum GetDeceivedUsersResult {

    OK {

        // An enum constant is a single shared instance, so this field is shared by every OK
        // result, and each setPack replaces the pack seen by earlier holders.
        private DeceivedUsersPack pack;

        @Override
        public GetDeceivedUsersResult setPack(DeceivedUsersPack pack) {
            this.pack = pack;
            return this;
        }

        @Override
        public DeceivedUsersPack getPack() {
            return pack;
        }

        @Override
        public String getDataName() {
            return "deceivedUsersPack";
        }

        @Override
        public String toString() {
            return "GetDeceivedUsersResult.OK {" +
                    "pack=" + pack +
                    "} " + super.toString();
        }
    };

    public GetDeceivedUsersResult setPack(DeceivedUsersPack pack) {
        throw new UnsupportedOperationException();
    }

    public DeceivedUsersPack getPack() {
        throw new UnsupportedOperationException();
    }

    public String getDataName() {
        throw new UnsupportedOperationException();
    }
}
