/*
 * Wraps a list of boost products and converts it to and from a JSON object whose single key
 * "boostProducts" holds an array of each product's own JSON, in list order.
 */
package com.prinevo.neutrinosdk.server.workers.purchase.data;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class BoostProducts implements Serializable {

    private List<BoostProduct> products;

    public BoostProducts() {
        this.products = new ArrayList<>();
    }

    /**
     * Keeps the given list itself, not a copy, so later changes made through either reference are
     * seen by both.
     */
    public BoostProducts(List<BoostProduct> products) {
        this.products = products;
    }

    public List<BoostProduct> getProducts() {
        return products;
    }

    public void setProducts(List<BoostProduct> products) {
        this.products = products;
    }

    @Override
    public String toString() {
        return "BoostProducts{" +
                "products=" + products +
                '}';
    }

    public JSONObject toJSON() {
        JSONObject json = new JSONObject();

        JSONArray jProducts = new JSONArray();
        // Requires a non-null list; an empty list yields {"boostProducts":[]}.
        for(BoostProduct product : this.products)
            jProducts.add(product.toJSON());

        json.put("boostProducts", jProducts);

        return json;
    }

    public static BoostProducts parseFromJSON(JSONObject json) {
        JSONArray jProducts = JSONHelper.takeJSONArray("boostProducts", json);

        List<BoostProduct> products = new ArrayList<>();

        // The double cast lets the raw array be iterated as JSON objects; an element that is not a
        // JSONObject throws ClassCastException when it is reached.
        for (JSONObject jProduct : (Iterable<JSONObject>) (Iterable) jProducts) {
            products.add(BoostProduct.parseFromJSON(jProduct));
        }

        return new BoostProducts(products);
    }

}
