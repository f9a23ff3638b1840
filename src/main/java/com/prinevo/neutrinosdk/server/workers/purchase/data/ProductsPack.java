/*
 * Groups the points products and the boost products into one object and converts it to and from
 * JSON. Each list keeps its own wrapper, so the result nests twice, e.g.
 * {"likePointsProducts":{"likePointsProducts":[...]},"boostProducts":{"boostProducts":[...]}}.
 * parseFromJSON unwraps each outer key with takeJSON before handing the inner object to that
 * list's own parser.
 */
package com.prinevo.neutrinosdk.server.workers.purchase.data;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;

import net.minidev.json.JSONObject;

public class ProductsPack implements Serializable {

    private LikePointsProducts likePointsProducts;
    private BoostProducts boostProducts;

    /**
     * Starts with two empty lists so toJSON works at once, writing an empty array under each key.
     */
    public ProductsPack() {
        this.likePointsProducts = new LikePointsProducts();
        this.boostProducts = new BoostProducts();
    }

    /**
     * Either argument may be null here, but toJSON then throws NullPointerException.
     */
    public ProductsPack(LikePointsProducts likePointsProducts, BoostProducts boostProducts) {
        this.likePointsProducts = likePointsProducts;
        this.boostProducts = boostProducts;
    }

    public LikePointsProducts getLikePointsProducts() {
        return likePointsProducts;
    }

    public void setLikePointsProducts(LikePointsProducts likePointsProducts) {
        this.likePointsProducts = likePointsProducts;
    }

    public BoostProducts getBoostProducts() {
        return boostProducts;
    }

    public void setBoostProducts(BoostProducts boostProducts) {
        this.boostProducts = boostProducts;
    }

    @Override
    public String toString() {
        return "ProductsPack{" +
                "likePointsProducts=" + likePointsProducts +
                ", boostProducts=" + boostProducts +
                '}';
    }

    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        json.put("likePointsProducts", this.likePointsProducts.toJSON());
        json.put("boostProducts", this.boostProducts.toJSON());
        return json;
    }

    public static ProductsPack parseFromJSON(JSONObject json) {
        LikePointsProducts likePointsProducts = LikePointsProducts.parseFromJSON(JSONHelper.takeJSON("likePointsProducts", json));
        BoostProducts boostProducts = BoostProducts.parseFromJSON(JSONHelper.takeJSON("boostProducts", json));

        return new ProductsPack(likePointsProducts, boostProducts);
    }

}
