package com.prinevo.neutrinosdk.server.workers.lottery.consumePrize;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import net.minidev.json.JSONObject;

/**
 * Used to {@link ConsumeLotteryPrizeMethod} to determine, what user lottery prizes user want to consume.
 * If {@link #CERTAIN_PRIZE} then need to set a lottery prize id too
 */
public enum ConsumptionStrategy {

    /**
     * Consume all user prizes
     */
    ALL,
    /**
     * Consume certain user prize
     */
    CERTAIN_PRIZE {
        // CERTAIN_PRIZE is a single shared instance, so every setPrizeId call overwrites this id.
        private LotteryPrizeId prizeId;

        @Override
        public ConsumptionStrategy setPrizeId(LotteryPrizeId prizeId) {
            this.prizeId = prizeId;
            return this;
        }

        @Override
        public LotteryPrizeId getPrizeId() {
            return prizeId;
        }
    };

    /**
     * Only CERTAIN_PRIZE carries an id; on ALL both accessors throw.
     */
    public ConsumptionStrategy setPrizeId(LotteryPrizeId prizeId) {
        throw new UnsupportedOperationException();
    }

    public LotteryPrizeId getPrizeId() {
        throw new UnsupportedOperationException();
    }

    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        // Written as an ordinal, so reordering the constants changes the value sent.
        json.put("strategy", ordinal());
        if (this == CERTAIN_PRIZE) {
            // A null prize id throws NullPointerException here.
            json.put("prizeId", getPrizeId().toJSON());
        }
        return json;
    }

    public static ConsumptionStrategy parseFromJSON(JSONObject json) {
        // An ordinal outside 0..1 throws ArrayIndexOutOfBoundsException.
        int ordinal = JSONHelper.takeInt("strategy", json);
        ConsumptionStrategy res = ConsumptionStrategy.values()[ordinal];
        switch (res) {
            case CERTAIN_PRIZE:
                LotteryPrizeId pId = LotteryPrizeId.parseFromJSON(JSONHelper.takeJSON("prizeId", json));
                res = res.setPrizeId(pId);
                break;
            case ALL:
                break;
        }
        return res;
    }
}
