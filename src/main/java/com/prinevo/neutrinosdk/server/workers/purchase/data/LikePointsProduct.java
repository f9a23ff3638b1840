/*
 * Holds one points offer: numeric id, store product id, title, description, a takeOff value, a
 * pointsToGet count, a visibility flag and a hot-value flag with two country strings.
 * parseFromJSON reads ten keys and toJSON writes the same ten, each as a flat value, so a product
 * survives a round trip with equal fields. It holds no nested object, so toJSON works even on a
 * default-constructed instance.
 */
package com.prinevo.neutrinosdk.server.workers.purchase.data;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import net.minidev.json.JSONObject;

public class LikePointsProduct {

    private int id;
    private String productId;
    private String title;
    private int takeOff;
    private boolean isHotValue;
    /**
     * Kept as a single string; nothing in this class splits it or checks its format.
     */
    private String hotValueForCountries;
    /**
     * Independent of hotValueForCountries; the class never checks whether the two strings agree or
     * overlap.
     */
    private String notHotValueForCountries;
    private int pointsToGet;
    private String description;
    private boolean isVisible;

    /**
     * Leaves all fields at Java defaults: ints 0, booleans false, strings null. toJSON then writes
     * null for every string key.
     */
    public LikePointsProduct() {
    }

    public LikePointsProduct(int id, String productId, String title, int takeOff, boolean isHotValue, String hotValueForCountries, String notHotValueForCountries, int pointsToGet, String description, boolean isVisible) {
        this.id = id;
        this.productId = productId;
        this.title = title;
        this.takeOff = takeOff;
        this.isHotValue = isHotValue;
        this.hotValueForCountries = hotValueForCountries;
        this.notHotValueForCountries = notHotValueForCountries;
        this.pointsToGet = pointsToGet;
        this.description = description;
        this.isVisible = isVisible;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTakeOff() {
        return takeOff;
    }

    public void setTakeOff(int takeOff) {
        this.takeOff = takeOff;
    }

    public boolean isHotValue() {
        return isHotValue;
    }

    /**
     * setIsHotValue and setHotValue both write isHotValue and behave the same.
     */
    public void setIsHotValue(boolean hotValue) {
        isHotValue = hotValue;
    }

    public String getHotValueForCountries() {
        return hotValueForCountries;
    }

    public void setHotValueForCountries(String hotValueForCountries) {
        this.hotValueForCountries = hotValueForCountries;
    }

    public String getNotHotValueForCountries() {
        return notHotValueForCountries;
    }

    public void setNotHotValueForCountries(String notHotValueForCountries) {
        this.notHotValueForCountries = notHotValueForCountries;
    }

    public void setHotValue(boolean hotValue) {
        isHotValue = hotValue;
    }

    public int getPointsToGet() {
        return pointsToGet;
    }

    public void setPointsToGet(int pointsToGet) {
        this.pointsToGet = pointsToGet;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isVisible() {
        return isVisible;
    }

    /**
     * The only setter for isVisible; this class has no setVisible form.
     */
    public void setIsVisible(boolean visible) {
        isVisible = visible;
    }

    @Override
    public String toString() {
        return "LikePointsProduct{" +
                "id=" + id +
                ", productId='" + productId + '\'' +
                ", title='" + title + '\'' +
                ", takeOff=" + takeOff +
                ", isHotValue=" + isHotValue +
                ", hotValueForCountries='" + hotValueForCountries + '\'' +
                ", notHotValueForCountries='" + notHotValueForCountries + '\'' +
                ", pointsToGet=" + pointsToGet +
                ", description='" + description + '\'' +
                ", isVisible=" + isVisible +
                '}';
    }

    /**
     * Keys read here must match those toJSON writes. The constructor takes id, productId, title in
     * that order, which differs from BoostProduct's title-then-productId order. Copying argument
     * lists between the two classes can therefore swap these Strings without any compile error.
     */
    public static LikePointsProduct parseFromJSON(JSONObject json) {
        int id = JSONHelper.takeInt("id", json);
        String productId = JSONHelper.takeString("productId", json);
        String title = JSONHelper.takeString("title", json);
        int takeOff = JSONHelper.takeInt("takeOff", json);
        boolean isHotValue = JSONHelper.takeBool("isHotValue", json);
        String hotValueForCountries = JSONHelper.takeString("hotValueForCountries", json);
        String notHotValueForCountries = JSONHelper.takeString("notHotValueForCountries", json);
        int pointsToGet = JSONHelper.takeInt("pointsToGet", json);
        String description = JSONHelper.takeString("description", json);
        boolean isVisible = JSONHelper.takeBool("isVisible", json);
        return new LikePointsProduct(id, productId, title, takeOff, isHotValue, hotValueForCountries, notHotValueForCountries, pointsToGet, description, isVisible);
    }

    /**
     * JSONObject is a map, so the order of these puts does not matter to readers, which look
     * values up by name.
     */
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        json.put("id", this.id);
        json.put("productId", this.productId);
        json.put("title", this.title);
        json.put("takeOff", this.takeOff);
        json.put("isHotValue", this.isHotValue);
        json.put("hotValueForCountries", this.hotValueForCountries);
        json.put("notHotValueForCountries", this.notHotValueForCountries);
        json.put("pointsToGet", this.pointsToGet);
        json.put("description", this.description);
        json.put("isVisible", this.isVisible);
        return json;
    }

}
