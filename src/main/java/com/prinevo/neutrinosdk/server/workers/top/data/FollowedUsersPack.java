package com.prinevo.neutrinosdk.server.workers.top.data;

import com.prinevo.neutrinosdk.server.workers.earnings.followers.data.FollowedUser;
import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * One page of users the owner follows, with flags saying whether earlier and later pages exist.
 * The relationId of the last user is the cursor for the next page.
 * JSON: {"followedUsers": [FollowedUser], "hasPrevious": boolean, "hasNext": boolean}
 */
public class FollowedUsersPack
{
    private List<FollowedUser> followedUsers;
    private boolean hasPrevious;
    private boolean hasNext;

    public FollowedUsersPack(List<FollowedUser> followedUsers, boolean hasPrevious, boolean hasNext)
    {
        this.followedUsers = followedUsers;
        this.hasPrevious = hasPrevious;
        this.hasNext = hasNext;
    }

    public List<FollowedUser> getFollowedUsers()
    {
        return followedUsers;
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

        for (FollowedUser followedUser : followedUsers)
            jsonArray.add(followedUser.toJSON());

        jsonObject.put("followedUsers", jsonArray);
        jsonObject.put("hasPrevious", hasPrevious);
        jsonObject.put("hasNext", hasNext);

        return jsonObject;
    }

    public static FollowedUsersPack parseFromJSON(JSONObject jsonObject)
    {
        List<FollowedUser> followedUsers = new ArrayList<FollowedUser>();
        for (JSONObject json : (Iterable<JSONObject>) (Iterable) JSONHelper.takeJSONArray("followedUsers", jsonObject))
        {
            followedUsers.add(FollowedUser.parseFromJSON(json));
        }

        boolean hasPrevious = JSONHelper.takeBool("hasPrevious", jsonObject);
        boolean hasNext = JSONHelper.takeBool("hasNext", jsonObject);

        return new FollowedUsersPack(followedUsers, hasPrevious, hasNext);
    }

    @Override
    public String toString()
    {
        return "FollowedUsersPack{" +
                "followedUsers=" + followedUsers +
                ", hasPrevious=" + hasPrevious +
                ", hasNext=" + hasNext +
                '}';
    }
}
