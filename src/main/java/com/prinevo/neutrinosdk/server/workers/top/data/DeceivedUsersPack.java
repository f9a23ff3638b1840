/*
 * Holds one page of deceived users with flags telling whether earlier and later pages exist.
 * toJSON writes the users as a JSON array under "deceivedUsers", plus both flags. parseFromJSON
 * rebuilds the list in array order, so a pack round-trips with its order kept.
 */
package com.prinevo.neutrinosdk.server.workers.top.data;

import com.prinevo.neutrinosdk.server.workers.earnings.followers.data.DeceivedUser;
import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class DeceivedUsersPack
{
    private List<DeceivedUser> deceivedUsers;
    private boolean hasPrevious;
    private boolean hasNext;

    /**
     * Leaves deceivedUsers null, and toJSON would then throw NullPointerException in its loop.
     */
    public DeceivedUsersPack()
    {
    }

    public DeceivedUsersPack(List<DeceivedUser> deceivedUsers, boolean hasPrevious, boolean hasNext)
    {
        this.deceivedUsers = deceivedUsers;
        this.hasPrevious = hasPrevious;
        this.hasNext = hasNext;
    }

    public List<DeceivedUser> getDeceivedUsers()
    {
        return deceivedUsers;
    }

    public void setDeceivedUsers(List<DeceivedUser> deceivedUsers)
    {
        this.deceivedUsers = deceivedUsers;
    }

    public boolean isHasPrevious()
    {
        return hasPrevious;
    }

    public void setHasPrevious(boolean hasPrevious)
    {
        this.hasPrevious = hasPrevious;
    }

    public boolean isHasNext()
    {
        return hasNext;
    }

    public void setHasNext(boolean hasNext)
    {
        this.hasNext = hasNext;
    }

    /**
     * Each user is serialized through its own toJSON; an empty list gives an empty array.
     */
    public JSONObject toJSON()
    {
        JSONObject jsonObject = new JSONObject();

        JSONArray jsonArray = new JSONArray();

        for (DeceivedUser user : deceivedUsers)
            jsonArray.add(user.toJSON());

        jsonObject.put("deceivedUsers", jsonArray);
        jsonObject.put("hasPrevious", hasPrevious);
        jsonObject.put("hasNext", hasNext);

        return jsonObject;
    }

    public static DeceivedUsersPack parseFromJSON(JSONObject jsonObject)
    {
        List<DeceivedUser> deceivedUsers = new ArrayList<DeceivedUser>();
        // The double cast is unchecked, so an array element that is not a JSONObject throws
        // ClassCastException only when the loop reaches it; an empty array yields an empty list.
        for (JSONObject json : (Iterable<JSONObject>) (Iterable) JSONHelper.takeJSONArray("deceivedUsers", jsonObject))
        {
            deceivedUsers.add(DeceivedUser.parseFromJSON(json));
        }

        // takeBool's result is unboxed into a primitive, so a null value here would throw
        // NullPointerException.
        boolean hasPrevious = JSONHelper.takeBool("hasPrevious", jsonObject);
        boolean hasNext = JSONHelper.takeBool("hasNext", jsonObject);

        return new DeceivedUsersPack(deceivedUsers, hasPrevious, hasNext);
    }

    @Override
    public String toString()
    {
        return "DeceivedUsersPack{" +
                "deceivedUsers=" + deceivedUsers +
                ", hasPrevious=" + hasPrevious +
                ", hasNext=" + hasNext +
                '}';
    }
}
