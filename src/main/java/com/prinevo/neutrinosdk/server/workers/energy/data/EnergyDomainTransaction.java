/*
 * Holds one energy amount attributed to a named domain under a numeric id, with JSON conversion
 * under the keys "id", "energy" and "domain". AggregatedEnergyTransaction builds its per-date
 * lists from these objects.
 */
package com.prinevo.neutrinosdk.server.workers.energy.data;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;

import net.minidev.json.JSONObject;

public class EnergyDomainTransaction implements Serializable {

    private long id;
    private String domain;
    private double energy;

    public EnergyDomainTransaction() {
    }

    public EnergyDomainTransaction(long id, String domain, double energy) {
        this.id = id;
        this.domain = domain;
        this.energy = energy;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public double getEnergy() {
        return energy;
    }

    public void setEnergy(double energy) {
        this.energy = energy;
    }

    @Override
    public String toString() {
        return "AggregatedEnergyTransaction{" +
                "id=" + id +
                ", domain='" + domain + '\'' +
                ", energy=" + energy +
                '}';
    }

    public JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();
        // These key names must match the ones parseFromJSON reads, or a round trip loses the
        // field.
        jsonObject.put("id", id);
        jsonObject.put("energy", energy);
        jsonObject.put("domain", domain);
        return jsonObject;
    }

    /**
     * The values are read in a different order from the constructor's parameters. The domain
     * String sits between two numbers, so a misplaced argument would fail to compile rather than
     * silently swap fields.
     */
    public static EnergyDomainTransaction parseFromJSON(JSONObject json) {
        long id = JSONHelper.takeLong("id", json);
        double energy = JSONHelper.takeDouble("energy", json);
        String domain = JSONHelper.takeString("domain", json);
        return new EnergyDomainTransaction(id, domain, energy);
    }
}
