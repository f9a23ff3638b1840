/*
 * Holds one boost offer: numeric id, store product id, title, description, granted access-level
 * properties, duration, visibility and hot-offer flags and a takeOff value. toJSON and
 * parseFromJSON mirror each other key for key, with the access-level properties nested as their
 * own JSON object. A product written by toJSON therefore reads back with equal field values.
 */
package com.prinevo.neutrinosdk.server.workers.purchase.data;

import com.prinevo.neutrinosdk.server.workers.common.data.AccessLevelProperties;
import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;

import net.minidev.json.JSONObject;

public class BoostProduct implements Serializable {

    private int id;
    private String title;
    /**
     * Filled from the constructor parameter named bpid.
     */
    private String productId;
    private AccessLevelProperties accessLevelProperties;
    private int duration;
    private boolean isVisible;
    private boolean isHotOffer;
    private int takeOff;
    private String description;

    /**
     * Leaves every field at its Java default (0, false, null); toJSON on such an object throws
     * NullPointerException because accessLevelProperties is null.
     */
    public BoostProduct() {
    }

    public BoostProduct(int id, String title, String bpid, AccessLevelProperties accessLevelProperties, int duration, boolean isVisible, boolean isHotOffer, int takeOff, String description) {
        this.id = id;
        this.title = title;
        this.productId = bpid;
        this.accessLevelProperties = accessLevelProperties;
        this.duration = duration;
        this.isVisible = isVisible;
        this.isHotOffer = isHotOffer;
        this.takeOff = takeOff;
        this.description = description;
    }

    /**
     * Sets only the id; the other fields keep their defaults, including a null
     * accessLevelProperties, so toJSON fails until that is set.
     */
    public BoostProduct(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public AccessLevelProperties getAccessLevelProperties() {
        return accessLevelProperties;
    }

    public void setAccessLevelProperties(AccessLevelProperties accessLevelProperties) {
        this.accessLevelProperties = accessLevelProperties;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public boolean isVisible() {
        return isVisible;
    }

    /**
     * setVisible and setIsVisible both write isVisible and behave the same.
     */
    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    public boolean isHotOffer() {
        return isHotOffer;
    }

    /**
     * setHotOffer and setIsHotOffer both write isHotOffer and behave the same.
     */
    public void setHotOffer(boolean hotOffer) {
        isHotOffer = hotOffer;
    }

    public int getTakeOff() {
        return takeOff;
    }

    public void setTakeOff(int takeOff) {
        this.takeOff = takeOff;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }

    public void setIsHotOffer(boolean isHotOffer) {
        this.isHotOffer = isHotOffer;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return "BoostProduct{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", productId='" + productId + '\'' +
                ", accessLevelProperties=" + accessLevelProperties +
                ", duration=" + duration +
                ", isVisible=" + isVisible +
                ", isHotOffer=" + isHotOffer +
                ", takeOff=" + takeOff +
                ", description='" + description + '\'' +
                '}';
    }

    /**
     * Key names here must match parseFromJSON. title, productId and description may be null and
     * are then stored as null values, while accessLevelProperties must be non-null.
     */
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        json.put("id", this.id);
        json.put("title", this.title);
        json.put("productId", this.productId);
        // Nested as its own object rather than flattened, which is why parseFromJSON reads it back
        // with takeJSON and hands it to AccessLevelProperties.parseFromJSON.
        json.put("accessLevelProperties", this.accessLevelProperties.toJSON());
        json.put("duration", this.duration);
        json.put("isVisible", this.isVisible);
        json.put("isHotOffer", this.isHotOffer);
        json.put("takeOff", this.takeOff);
        json.put("description", this.description);
        return json;
    }

    /**
     * The constructor takes id, title, productId in that order, so the locals must be passed in
     * exactly that order. Swapping the two String arguments title and productId would still
     * compile but would exchange their values.
     */
    public static BoostProduct parseFromJSON(JSONObject json) {
        int id = JSONHelper.takeInt("id", json);
        String title = JSONHelper.takeString("title", json);
        String productId = JSONHelper.takeString("productId", json);
        AccessLevelProperties accessLevelProperties = AccessLevelProperties.parseFromJSON(JSONHelper.takeJSON("accessLevelProperties", json));
        int duration = JSONHelper.takeInt("duration", json);
        boolean isVisible = JSONHelper.takeBool("isVisible", json);
        boolean isHotOffer = JSONHelper.takeBool("isHotOffer", json);
        int takeOff = JSONHelper.takeInt("takeOff", json);
        String description = JSONHelper.takeString("description", json);

        return new BoostProduct(id, title, productId, accessLevelProperties, duration, isVisible, isHotOffer, takeOff, description);
    }

}
