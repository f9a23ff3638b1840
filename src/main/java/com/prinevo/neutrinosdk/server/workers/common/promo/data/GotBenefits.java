/*
 * Holds the number of like points gained from a promo code. It is built from the "likePoints"
 * field of the backend JSON and is Serializable so AfterUsePromoCodePack can write it into a
 * parcel.
 */
package com.prinevo.neutrinosdk.server.workers.common.promo.data;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;

import net.minidev.json.JSONObject;

public class GotBenefits implements Serializable {
    private int likePoints;

    public GotBenefits(int likePoints) {
        this.likePoints = likePoints;
    }

    public int getLikePoints() {
        return likePoints;
    }

    public void setLikePoints(int likePoints) {
        this.likePoints = likePoints;
    }

    /**
     * Delegates the lookup and conversion of "likePoints" to JSONHelper.takeInt.
     */
    public static GotBenefits parseFromJSON(JSONObject jsonObject) {
        int likePoints = JSONHelper.takeInt("likePoints", jsonObject);
        return new GotBenefits(likePoints);
    }

    @Override
    public String toString() {
        return "GotBenefits{" +
                "likePoints=" + likePoints +
                '}';
    }
}
