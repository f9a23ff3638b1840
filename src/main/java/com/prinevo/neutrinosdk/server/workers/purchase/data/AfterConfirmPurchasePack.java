/*
 * Bundles the result of a confirmed purchase: the user's points data, the user's access-level
 * properties and which kind of purchase it was. toJSON writes the two nested objects through their
 * own toJSON methods and the purchase type as its enum ordinal. parseFromJSON reads the same three
 * keys back and rebuilds the pack, so the key names in the two methods must stay matched.
 */
package com.prinevo.neutrinosdk.server.workers.purchase.data;

import com.prinevo.neutrinosdk.server.workers.common.data.UserAccessLevelProperties;
import com.prinevo.neutrinosdk.server.workers.common.points.UserPointsData;
import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import net.minidev.json.JSONObject;

public class AfterConfirmPurchasePack {

    private UserPointsData pointsData;
    private UserAccessLevelProperties accessLevelProperties;
    private PurchaseType purchaseType;

    public AfterConfirmPurchasePack(UserPointsData pointsData, UserAccessLevelProperties accessLevelProperties, PurchaseType purchaseType) {
        this.pointsData = pointsData;
        this.accessLevelProperties = accessLevelProperties;
        this.purchaseType = purchaseType;
    }

    public UserPointsData getPointsData() {
        return pointsData;
    }

    public void setPointsData(UserPointsData pointsData) {
        this.pointsData = pointsData;
    }

    public UserAccessLevelProperties getAccessLevelProperties() {
        return accessLevelProperties;
    }

    public void setAccessLevelProperties(UserAccessLevelProperties accessLevelProperties) {
        this.accessLevelProperties = accessLevelProperties;
    }

    public PurchaseType getPurchaseType() {
        return purchaseType;
    }

    public void setPurchaseType(PurchaseType purchaseType) {
        this.purchaseType = purchaseType;
    }

    @Override
    public String toString() {
        return "AfterConfirmPurchasePack{" +
                "pointsData=" + pointsData +
                ", accessLevelProperties=" + accessLevelProperties +
                ", purchaseType=" + purchaseType +
                '}';
    }

    /**
     * All three fields must be non-null here, since each one is dereferenced; a pack built with a
     * null field throws NullPointerException.
     */
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        json.put("pointsData", this.pointsData.toJSON());
        json.put("accessLevelProperties", this.accessLevelProperties.toJSON());
        // Stored as a number, e.g. BOOST_PURCHASE becomes 1, so reordering or inserting
        // PurchaseType constants changes what already stored values mean.
        json.put("purchaseType", this.purchaseType.ordinal());
        return json;
    }

    public static AfterConfirmPurchasePack parseFromJSON(JSONObject json) {
        UserPointsData pointsData = UserPointsData.parseFromJSON(JSONHelper.takeJSON("pointsData", json));
        UserAccessLevelProperties properties = UserAccessLevelProperties.parseFromJSON(JSONHelper.takeJSON("accessLevelProperties", json));
        // Indexes values() with the stored ordinal: 0 gives LIKE_POINTS_PURCHASE, 1 gives
        // BOOST_PURCHASE, and any other number throws ArrayIndexOutOfBoundsException.
        PurchaseType purchaseType = PurchaseType.values()[JSONHelper.takeInt("purchaseType", json)];

        return new AfterConfirmPurchasePack(pointsData, properties, purchaseType);
    }

}
