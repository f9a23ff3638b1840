/*
 * Wraps a list of points products and converts it to and from a JSON object. Its single key
 * "likePointsProducts" holds an array of each product's JSON in list order, and parseFromJSON
 * reverses toJSON exactly.
 */
package com.prinevo.neutrinosdk.server.workers.purchase.data;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class LikePointsProducts implements Serializable {

    private List<LikePointsProduct> products;

    public LikePointsProducts() {
        this.products = new ArrayList<>();
    }

    /**
     * Stores the caller's list itself, not a copy, so changes made through either reference are
     * seen by both.
     */
    public LikePointsProducts(List<LikePointsProduct> products) {
        this.products = products;
    }

    public List<LikePointsProduct> getProducts() {
        return products;
    }

    public void setProducts(List<LikePointsProduct> products) {
        this.products = products;
    }

    @Override
    public String toString() {
        return "LikePointsProducts{" +
                "products=" + products +
                '}';
    }

    public JSONObject toJSON() {
        JSONObject json = new JSONObject();

        JSONArray jProducts = new JSONArray();
        // Needs a non-null list; an empty one yields {"likePointsProducts":[]}.
        for(LikePointsProduct product : this.products)
            jProducts.add(product.toJSON());

        json.put("likePointsProducts", jProducts);

        return json;
    }

    public static LikePointsProducts parseFromJSON(JSONObject json) {
        JSONArray jProducts = JSONHelper.takeJSONArray("likePointsProducts", json);

        List<LikePointsProduct> products = new ArrayList<>();

        // Each array element is cast to JSONObject as it is reached; any other element type throws
        // ClassCastException.
        for (JSONObject jProduct : (Iterable<JSONObject>) (Iterable) jProducts) {
            products.add(LikePointsProduct.parseFromJSON(jProduct));
        }

        return new LikePointsProducts(products);
    }

}
