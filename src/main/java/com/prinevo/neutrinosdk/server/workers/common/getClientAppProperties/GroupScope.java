/*
 * Wraps a list of Group objects and maps it to and from JSON of the form
 * {"groups":[{"title":...},...]}. parseFromJSON builds a fresh list from the array, and toJSON
 * serializes each group in list order. The list passed to the constructor or setter is stored as
 * given, with no copy.
 */
package com.prinevo.neutrinosdk.server.workers.common.getClientAppProperties;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class GroupScope {
    private List<Group> groupList;

    public GroupScope(List<Group> groupList ){
        this.groupList = groupList;
        }

    public List<Group> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<Group> groupList) {
        this.groupList = groupList;
    }

    @Override
    public String toString() {
        return "GroupScope{" + "groupList=" + groupList + '}';
    }

    public static GroupScope parseFromJSON(JSONObject jsonObject){
        JSONArray groupsJSON = JSONHelper.takeJSONArray("groups",jsonObject);

        List<Group> groups = new ArrayList<>();
        // Each element is cast to JSONObject, so a non-object entry throws ClassCastException; an
        // empty array yields a scope with an empty list.
        for(int i = 0;i < groupsJSON.size();i++){
            groups.add(Group.parseFromJSON((JSONObject) groupsJSON.get(i)));
        }

        return new GroupScope(groups);
    }
    public JSONObject toJSON(){
        JSONObject jsonObject = new JSONObject();

        JSONArray array = new JSONArray();
        // groupList must be non-null here, and a null entry in it throws NullPointerException.
        for(Group group : groupList){
            array.add(group.toJSON());
        }

        jsonObject.put("groups",array);

        return jsonObject;
    }
}
