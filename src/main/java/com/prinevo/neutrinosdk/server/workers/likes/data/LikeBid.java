/*
 * Carries what an order needs before it exists: how many likes are wanted, the post link they are
 * for and an optional display URL. toJSON and parseFromJSON map these to the keys "needLikes",
 * "postLink" (nested through PostLink's own JSON methods) and "displayURL". LikeOrder nests this
 * object under its "likeBid" key. The fields are protected, so subclasses read them directly.
 */
package com.prinevo.neutrinosdk.server.workers.likes.data;

import com.prinevo.neutrinosdk.clients.data.PostLink;
import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;

import net.minidev.json.JSONObject;

/**
 * Represents like order creation data bid. Includes all needed for order creation data without creator ID.
 */
public class LikeBid implements Serializable {

    protected int needLikes;
    protected PostLink postLink;
    /**
     * Left null by the two shorter constructors; toJSON still writes the "displayURL" key, with a
     * null value.
     */
    protected String displayURL;

    public LikeBid() {
    }

    public LikeBid(int needLikes, PostLink postLink) {
        this.needLikes = needLikes;
        this.postLink = postLink;
    }

    public LikeBid(int needLikes, PostLink postLink, String displayURL) {
        this.needLikes = needLikes;
        this.postLink = postLink;
        this.displayURL = displayURL;
    }

    public int getNeedLikes() {
        return needLikes;
    }

    public void setNeedLikes(int needLikes) {
        this.needLikes = needLikes;
    }

    public PostLink getPostLink() {
        return postLink;
    }

    public void setPostLink(PostLink postLink) {
        this.postLink = postLink;
    }

    public String getDisplayURL() {
        return displayURL;
    }

    public void setDisplayURL(String displayURL) {
        this.displayURL = displayURL;
    }

    /**
     * Translates this object to JSON with data
     *
     * @return prepared JSON object
     */
    public JSONObject toJSON() {
        JSONObject data = new JSONObject();
        data.put("needLikes", needLikes);
        // postLink must be non-null here, since its toJSON is called directly.
        data.put("postLink", postLink.toJSON());
        data.put("displayURL", displayURL);
        return data;
    }

    /**
     * Parses object from JSON
     * @param data JSON to parse from
     * @return grabbed object
     */
    public static LikeBid parseFromJSON(JSONObject data) {
        // Reads back the same three keys toJSON writes and always uses the three-argument
        // constructor, so displayURL is restored too.
        int needLikes = JSONHelper.takeInt("needLikes", data);
        PostLink postLink = PostLink.parseFromJSON(JSONHelper.takeJSON("postLink", data));
        String displayURL = JSONHelper.takeString("displayURL", data);
        return new LikeBid(needLikes, postLink, displayURL);
    }

    @Override
    public String toString() {
        return "LikeBid{" +
                "needLikes=" + needLikes +
                ", postLink=" + postLink +
                ", displayURL='" + displayURL + '\'' +
                '}';
    }
}
