/*
 * Models the outcome of the deceivers call as an enum whose only constant, OK, carries the parsed
 * DeceiversPack. OK is a singleton, so setPack stores the pack on the one shared instance and
 * returns that same instance. Each new parse therefore replaces the pack that every holder of OK
 * sees.
 */
package com.prinevo.neutrinosdk.server.workers.top.getDeceivers;

import com.prinevo.neutrinosdk.server.workers.top.data.DeceiversPack;

public enum GetDeceiversResult {
    OK
            {
                private DeceiversPack deceiversPack;

                @Override
                public GetDeceiversResult setPack(DeceiversPack deceiversPack) {
                    this.deceiversPack = deceiversPack;
                    return this;
                }

                @Override
                public DeceiversPack getPack() {
                    return deceiversPack;
                }

                @Override
                public String getDataName() {
                    return "deceivedUsersPack";
                }

                @Override
                public String toString() {
                    // super.toString() is Enum's default, which gives the constant name, so the
                    // text ends with OK.
                    return "GetDeceiversResult{" +
                            "deceiversPack=" + deceiversPack +
                            "} " + super.toString();
                }
            },;

    /**
     * These enum-level versions throw UnsupportedOperationException. OK overrides all three.
     */
    public GetDeceiversResult setPack(DeceiversPack deceiversPack) {
        throw new UnsupportedOperationException();
    }

    public DeceiversPack getPack() {
        throw new UnsupportedOperationException();
    }

    public String getDataName() {
        throw new UnsupportedOperationException();
    }

}
