/*
 * Describes one offer that trades an energy price for an amount of crystals, with display text, a
 * rank, a hot-value flag and a takeOff figure. It converts to and from a flat JSON object.
 * EnergyToCrystalsExchangePack serializes lists of these by delegating to this class's toJSON and
 * parseFromJSON. Unlike most of the energy data types, it does not implement Serializable, so it
 * cannot go through Java object serialization; JSON is its exchange format here.
 */
package com.prinevo.neutrinosdk.server.workers.energy.data;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import net.minidev.json.JSONObject;

public class EnergyToCrystalsExchangeItem {
    private long id;

    /**
     * The class does no sorting by rank; any order comes from the list that holds the items.
     */
    private int rank;

    private String title;

    private String description;

    private int crystalsAmount;

    private int energyPrice;

    /**
     * Exchanged under the key "isHotValue" rather than the field name, in both toJSON and
     * parseFromJSON.
     */
    private boolean hotValue;

    /**
     * An int that the class does not interpret; it is copied to and from JSON unchanged.
     */
    private int takeOff;

    public EnergyToCrystalsExchangeItem() {
    }

    /**
     * parseFromJSON passes its values in this parameter order, with title before description. The
     * two String parameters and the run of int parameters sit side by side, so swapping two of
     * them would still compile and silently mix up fields.
     */
    public EnergyToCrystalsExchangeItem(long id,
                                        int rank,
                                        String title,
                                        String description,
                                        int crystalsAmount,
                                        int energyPrice,
                                        boolean isHotValue,
                                        int takeOff) {
        this.id = id;
        this.rank = rank;
        this.title = title;
        this.description = description;
        this.crystalsAmount = crystalsAmount;
        this.energyPrice = energyPrice;
        this.hotValue = isHotValue;
        this.takeOff = takeOff;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getCrystalsAmount() {
        return crystalsAmount;
    }

    public void setCrystalsAmount(int crystalsAmount) {
        this.crystalsAmount = crystalsAmount;
    }

    public int getEnergyPrice() {
        return energyPrice;
    }

    public void setEnergyPrice(int energyPrice) {
        this.energyPrice = energyPrice;
    }

    public boolean isHotValue() {
        return hotValue;
    }

    public void setHotValue(boolean hotValue) {
        this.hotValue = hotValue;
    }

    public int getTakeOff() {
        return takeOff;
    }

    public void setTakeOff(int takeOff) {
        this.takeOff = takeOff;
    }

    @Override
    public String toString() {
        return "EnergyToCrystalsExchangeItem{" +
                "id=" + id +
                ", rank=" + rank +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", crystalsAmount=" + crystalsAmount +
                ", energyPrice=" + energyPrice +
                ", isHotValue=" + hotValue +
                ", takeOff=" + takeOff +
                '}';
    }

    public JSONObject toJSON()
    {
        JSONObject obj = new JSONObject();
        obj.put("id", id);
        obj.put("rank", rank);
        // Keys are written in a different order from parseFromJSON's reads, which does no harm
        // because lookups are by name.
        obj.put("description", description);
        obj.put("title", title);
        obj.put("crystalsAmount", crystalsAmount);
        obj.put("energyPrice", energyPrice);
        obj.put("isHotValue", hotValue);
        obj.put("takeOff", takeOff);
        return obj;
    }

    /**
     * Each field is read under the key toJSON wrote for it, so renaming a key on one side alone
     * breaks the round trip.
     */
    public static EnergyToCrystalsExchangeItem parseFromJSON(JSONObject json) {
        long id = JSONHelper.takeLong("id", json);
        int rank = JSONHelper.takeInt("rank", json);
        String title = JSONHelper.takeString("title", json);
        String description = JSONHelper.takeString("description", json);
        int crystalsAmount = JSONHelper.takeInt("crystalsAmount", json);
        int energyPrice = JSONHelper.takeInt("energyPrice", json);
        boolean isHotValue = JSONHelper.takeBool("isHotValue", json);
        int takeOff = JSONHelper.takeInt("takeOff", json);

        return new EnergyToCrystalsExchangeItem(id, rank, title, description, crystalsAmount, energyPrice, isHotValue, takeOff);

    }
}
