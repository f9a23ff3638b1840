/*
 * Holds one deceiver entry with an id, two URLs, a name and two energy values. toJSON writes each
 * field under a key equal to its name, and parseFromJSON reads the same six keys back. A
 * serialized Deceiver therefore parses into one with equal fields.
 */
package com.prinevo.neutrinosdk.server.workers.top.data;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;

import net.minidev.json.JSONObject;

public class Deceiver implements Serializable
{
    /**
     * Stored as a long and read with takeLong, so ids beyond the int range survive the round trip.
     */
    private long id;
    private String userURL;
    private String avatarURL;
    private String name;
    /**
     * The two energy amounts are kept separately and are written and read under their own keys,
     * "energyForPunishment" and "energyPenalty".
     */
    private double energyForPunishment;
    private double energyPenalty;

    /**
     * Leaves the strings null and the numbers zero; toJSON still works because it dereferences
     * none of the fields.
     */
    public Deceiver()
    {
    }

    public Deceiver(long id, String userURL, String avatarURL, String name, double energyForPunishment, double energyPenalty)
    {
        this.id = id;
        this.userURL = userURL;
        this.avatarURL = avatarURL;
        this.name = name;
        this.energyForPunishment = energyForPunishment;
        this.energyPenalty = energyPenalty;
    }

    public long getId()
    {
        return id;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public String getUserURL()
    {
        return userURL;
    }

    public void setUserURL(String userURL)
    {
        this.userURL = userURL;
    }

    public String getAvatarURL()
    {
        return avatarURL;
    }

    public void setAvatarURL(String avatarURL)
    {
        this.avatarURL = avatarURL;
    }

    public double getEnergyForPunishment()
    {
        return energyForPunishment;
    }

    public void setEnergyForPunishment(double energyForPunishment)
    {
        this.energyForPunishment = energyForPunishment;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public double getEnergyPenalty()
    {
        return energyPenalty;
    }

    public void setEnergyPenalty(double energyPenalty)
    {
        this.energyPenalty = energyPenalty;
    }

    /**
     * Null strings are put as they are, so a Deceiver built by the no-arg constructor serializes
     * without error.
     */
    public JSONObject toJSON()
    {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("id", id);
        jsonObject.put("userURL", userURL);
        jsonObject.put("avatarURL", avatarURL);
        jsonObject.put("name", name);
        jsonObject.put("energyForPunishment", energyForPunishment);
        jsonObject.put("energyPenalty", energyPenalty);

        return jsonObject;
    }

    /**
     * Reads keys in field order and passes them straight to the full constructor; no value is
     * checked or defaulted here.
     */
    public static Deceiver parseFromJSON(JSONObject jsonObject)
    {
        long id = JSONHelper.takeLong("id", jsonObject);
        String userURL = JSONHelper.takeString("userURL", jsonObject);
        String avatarURL = JSONHelper.takeString("avatarURL", jsonObject);
        String name = JSONHelper.takeString("name", jsonObject);
        double energyForPunishment = JSONHelper.takeDouble("energyForPunishment", jsonObject);
        double energyPenalty = JSONHelper.takeDouble("energyPenalty", jsonObject);

        return new Deceiver(id, userURL, avatarURL, name, energyForPunishment, energyPenalty);
    }

    @Override
    public String toString()
    {
        return "Deceiver{" +
                "id=" + id +
                ", userURL='" + userURL + '\'' +
                ", avatarURL='" + avatarURL + '\'' +
                ", name='" + name + '\'' +
                ", energyForPunishment=" + energyForPunishment +
                ", energyPenalty=" + energyPenalty +
                '}';
    }
}
