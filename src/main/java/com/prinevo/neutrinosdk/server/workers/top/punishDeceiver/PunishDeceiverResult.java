/*
 * Lists the two outcomes of the punish call. The parser picks a constant by its position, so
 * declaration order is part of the reply contract. OK carries an AfterPunishPack and gives the
 * JSON key to read it from. ALREADY_PUNISHED carries nothing and inherits the base methods, which
 * throw UnsupportedOperationException.
 */
package com.prinevo.neutrinosdk.server.workers.top.punishDeceiver;

import com.prinevo.neutrinosdk.server.workers.top.data.AfterPunishPack;

public enum PunishDeceiverResult {
    OK {
        // This field lives on the single OK constant, so a later setPack replaces the pack that
        // every holder of OK sees.
        private AfterPunishPack pack;

        @Override
        public PunishDeceiverResult setPack(AfterPunishPack pack) {
            this.pack = pack;
            return this;
        }

        @Override
        public AfterPunishPack getPack() {
            return this.pack;
        }

        @Override
        public String getDataName() {
            return "afterPunishPack";
        }

        @Override
        public String toString() {
            return "PunishDeceiverResult{" +
                    "pack=" + pack +
                    "} " + super.toString();
        }
    },

    /**
     * This is ordinal 1 and is reached when the reply code is 1.
     */
    ALREADY_PUNISHED;

    public PunishDeceiverResult setPack(AfterPunishPack pack){
        throw new UnsupportedOperationException();
    }

    public AfterPunishPack getPack(){
        throw new UnsupportedOperationException();
    }

    public String getDataName(){
        throw new UnsupportedOperationException();
    }
}
