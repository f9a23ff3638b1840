/*
 * Wraps a list of exchange offers and converts it to and from a JSON object. Its "items" array
 * holds each offer in EnergyToCrystalsExchangeItem's own JSON form, in list order.
 */
package com.prinevo.neutrinosdk.server.workers.energy.data;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class EnergyToCrystalsExchangePack {
    /**
     * Must be non-null before toJSON, which iterates it; an empty list is written as an empty
     * array.
     */
    private List<EnergyToCrystalsExchangeItem> items;

    public EnergyToCrystalsExchangePack() {
    }

    public EnergyToCrystalsExchangePack(List<EnergyToCrystalsExchangeItem> items) {
        this.items = items;
    }

    public List<EnergyToCrystalsExchangeItem> getItems() {
        return items;
    }

    public void setItems(List<EnergyToCrystalsExchangeItem> items) {
        this.items = items;
    }

    public JSONObject toJSON()
    {
        JSONObject obj = new JSONObject();
        JSONArray array = new JSONArray();
        for (EnergyToCrystalsExchangeItem item : items) {
            array.add(item.toJSON());
        }
        obj.put("items", array);
        return obj;
    }

    @SuppressWarnings("unchecked")
    public static EnergyToCrystalsExchangePack parseFromJSON(JSONObject json) {
        List<EnergyToCrystalsExchangeItem> items = new ArrayList<EnergyToCrystalsExchangeItem>();
        // Elements are read in array order, so the rebuilt list keeps the order toJSON wrote.
        // Because of the raw cast, an element that is not an object fails with ClassCastException.
        for (JSONObject objItem : (Iterable<JSONObject>) (Iterable) JSONHelper.takeJSONArray("items", json)) {
            EnergyToCrystalsExchangeItem item = EnergyToCrystalsExchangeItem.parseFromJSON(objItem);
            items.add(item);
        }
        return new EnergyToCrystalsExchangePack(items);
    }

    @Override
    public String toString() {
        return "CrystalsToEnergyExchangePack{" +
                "items=" + items +
                '}';
    }
}
