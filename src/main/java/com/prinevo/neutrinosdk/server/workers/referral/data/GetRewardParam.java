/*
 * Identifies which reward to consume and for which referral, as two long ids that round-trip
 * through JSON under "rewardId" and "referralId". ConsumeInviterRewardMethod sends its toJSON
 * output nested under "rewardForReferral".
 */
package com.prinevo.neutrinosdk.server.workers.referral.data;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import net.minidev.json.JSONObject;

public class GetRewardParam {
    private long rewardId;
    private long referralId;

    /**
     * Neither id is checked, so any long, including zero or a negative value, is stored.
     */
    public GetRewardParam(long rewardId, long referralId) {
        this.rewardId = rewardId;
        this.referralId = referralId;
    }

    public long getRewardId() {
        return rewardId;
    }

    public void setRewardId(long rewardId) {
        this.rewardId = rewardId;
    }

    public long getReferralId() {
        return referralId;
    }

    public void setReferralId(long referralId) {
        this.referralId = referralId;
    }

    @Override
    public String toString() {
        return "GetRewardParam{" +
                "rewardId=" + rewardId +
                ", referralId=" + referralId +
                '}';
    }

    public JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("rewardId", rewardId);
        jsonObject.put("referralId", referralId);
        return jsonObject;
    }

    /**
     * Reads back exactly the two keys toJSON writes, both as longs.
     */
    public static GetRewardParam parseFromJSON(JSONObject jsonObject) {
        long rewardId = JSONHelper.takeLong("rewardId", jsonObject);
        long referralId = JSONHelper.takeLong("referralId", jsonObject);
        return new GetRewardParam(rewardId, referralId);
    }
}
