/*
 * Serializable like task made of three values: an int orderId, a PostLink and a shouldDo flag. It
 * converts to and from JSON with matching keys "orderId", "postLink" and "shouldDo", and the link
 * is nested through PostLink's own conversion. DUMMY_TASK supplies a fixed placeholder.
 */
package com.prinevo.neutrinosdk.server.workers.earnings.data;

import com.prinevo.neutrinosdk.clients.data.PostLink;
import com.prinevo.neutrinosdk.clients.data.PostLinkBuilder;
import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;

import net.minidev.json.JSONObject;

public class LikeTask implements Serializable {

    /**
     * orderId 0, a PostLink whose code and user name are both "DUMMY", and shouldDo false.
     */
    public static final LikeTask DUMMY_TASK =
            new LikeTask(0, new PostLinkBuilder().setCode("DUMMY").setUserName("DUMMY").createPostLink(), false);

    private int orderId;
    private PostLink postLink;
    private boolean shouldDo;

    /**
     * Leaves postLink null, so toJSON throws NullPointerException until setPostLink is called.
     */
    public LikeTask() {
    }

    /**
     * shouldDo keeps its default value, false, with this constructor.
     */
    public LikeTask(int orderId, PostLink postLink) {
        this.orderId = orderId;
        this.postLink = postLink;
    }

    public LikeTask(int orderId, PostLink postLink, boolean shouldDo) {
        this.orderId = orderId;
        this.postLink = postLink;
        this.shouldDo = shouldDo;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public PostLink getPostLink() {
        return postLink;
    }

    public void setPostLink(PostLink postLink) {
        this.postLink = postLink;
    }

    public boolean isShouldDo() {
        return shouldDo;
    }

    public void setShouldDo(boolean shouldDo) {
        this.shouldDo = shouldDo;
    }

    public JSONObject toJSON() {
        JSONObject object = new JSONObject();
        object.put("orderId", orderId);
        // postLink must be non-null. It is nested as its own JSON object.
        object.put("postLink", postLink.toJSON());
        object.put("shouldDo", shouldDo);

        return object;
    }

    /**
     * Uses the three-argument constructor so that shouldDo from the JSON is kept. For example,
     * {"orderId":7,"postLink":{...},"shouldDo":true} gives orderId 7 and shouldDo true.
     */
    public static LikeTask parseFromJSON(JSONObject object) {
        int orderId = JSONHelper.takeInt("orderId", object);
        PostLink postLink = PostLink.parseFromJSON(JSONHelper.takeJSON("postLink", object));
        boolean shouldDo = JSONHelper.takeBool("shouldDo", object);

        return new LikeTask(orderId, postLink, shouldDo);
    }

    @Override
    public String toString() {
        return "LikeTask{" +
                "orderId=" + orderId +
                ", postLink=" + postLink +
                ", shouldDo=" + shouldDo +
                '}';
    }
}
