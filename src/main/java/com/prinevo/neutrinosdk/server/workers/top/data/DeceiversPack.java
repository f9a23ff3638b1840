package com.prinevo.neutrinosdk.server.workers.top.data;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * One page of deceivers, with flags saying whether earlier and later pages exist. The id of the
 * last deceiver is the cursor for the next page.
 * JSON: {"deceivers": [Deceiver], "hasPrevious": boolean, "hasNext": boolean}
 */
public class DeceiversPack
{
    private List<Deceiver> deceivers;
    private boolean hasPrevious;
    private boolean hasNext;

    public DeceiversPack(List<Deceiver> deceivers, boolean hasPrevious, boolean hasNext)
    {
        this.deceivers = deceivers;
        this.hasPrevious = hasPrevious;
        this.hasNext = hasNext;
    }

    public List<Deceiver> getDeceivers()
    {
        return deceivers;
    }

    public boolean isHasPrevious()
    {
        return hasPrevious;
    }

    public boolean isHasNext()
    {
        return hasNext;
    }

    public JSONObject toJSON()
    {
        JSONObject jsonObject = new JSONObject();

        JSONArray jsonArray = new JSONArray();

        for (Deceiver deceiver : deceivers)
            jsonArray.add(deceiver.toJSON());

        jsonObject.put("deceivers", jsonArray);
        jsonObject.put("hasPrevious", hasPrevious);
        jsonObject.put("hasNext", hasNext);

        return jsonObject;
    }

    public static DeceiversPack parseFromJSON(JSONObject jsonObject)
    {
        List<Deceiver> deceivers = new ArrayList<Deceiver>();
        for (JSONObject json : (Iterable<JSONObject>) (Iterable) JSONHelper.takeJSONArray("deceivers", jsonObject))
        {
            deceivers.add(Deceiver.parseFromJSON(json));
        }

        boolean hasPrevious = JSONHelper.takeBool("hasPrevious", jsonObject);
        boolean hasNext = JSONHelper.takeBool("hasNext", jsonObject);

        return new DeceiversPack(deceivers, hasPrevious, hasNext);
    }

    @Override
    public String toString()
    {
        return "DeceiversPack{" +
                "deceivers=" + deceivers +
                ", hasPrevious=" + hasPrevious +
                ", hasNext=" + hasNext +
                '}';
    }
}
