/*
 * Holds a group title and converts it to and from a JSON object with a single title field, so
 * toJSON and parseFromJSON round-trip the title.
 */
package com.prinevo.neutrinosdk.server.workers.common.getClientAppProperties;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import net.minidev.json.JSONObject;

public class Group{
    private String title;

    public Group(String title){
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "Group{" + "title='" + title + '\'' + '}';
    }

    public static Group parseFromJSON(JSONObject jsonObject){
        // Whatever JSONHelper.takeString returns for the title key is passed straight to the
        // constructor.
        String name = JSONHelper.takeString("title",jsonObject);
        return new Group(name);
    }
    public JSONObject toJSON(){
        JSONObject jsonObject =new JSONObject();

        jsonObject.put("title",title);

        return jsonObject;
    }

}
