/*
 * Holds the recipient's short link and the number of crystals for a transfer, and turns them into
 * the JSON that TransferCrystalsMethod sends. Both fields can be changed after construction, and
 * toJSON reads their current values at the time it is called.
 */
package com.prinevo.neutrinosdk.server.workers.common.points.transfer;

import net.minidev.json.JSONObject;

public class TransferCrystalsRequest {
    private String userShortLink;
    private int crystalsAmount;

    public TransferCrystalsRequest(String userShortLink, int crystalsAmount) {
        this.userShortLink = userShortLink;
        this.crystalsAmount = crystalsAmount;
    }

    public String getUserShortLink() {
        return userShortLink;
    }

    public void setUserShortLink(String userShortLink) {
        this.userShortLink = userShortLink;
    }

    public int getCrystalsAmount() {
        return crystalsAmount;
    }

    public void setCrystalsAmount(int crystalsAmount) {
        this.crystalsAmount = crystalsAmount;
    }

    @Override
    public String toString() {
        return "TransferCrystalsRequest{" +
                "userShortLink='" + userShortLink + '\'' +
                ", crystalsAmount=" + crystalsAmount +
                '}';
    }

    /**
     * Builds a new JSONObject on each call with the keys "userShortLink" and "crystalsAmount". A
     * null link is put in as is, and the amount is not range-checked, so zero or negative values
     * pass through unchanged.
     */
    public JSONObject toJSON() {
        JSONObject object = new JSONObject();

        object.put("userShortLink", userShortLink);
        object.put("crystalsAmount", crystalsAmount);

        return object;
    }
}
