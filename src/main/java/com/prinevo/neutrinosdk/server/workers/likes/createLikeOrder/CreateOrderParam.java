/*
 * Request parameter wrapping a single LikeBid; toJSON and parseFromJSON use the same "likeBid"
 * key, so each can read what the other writes.
 */
package com.prinevo.neutrinosdk.server.workers.likes.createLikeOrder;

import com.prinevo.neutrinosdk.server.workers.likes.data.LikeBid;
import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;

import net.minidev.json.JSONObject;

/**
 * request param
 */
public class CreateOrderParam implements Serializable {
    private LikeBid likeBid;

    public CreateOrderParam(LikeBid likeBid) {
        this.likeBid = likeBid;
    }

    public LikeBid getLikeBid() {
        return likeBid;
    }

    public void setLikeBid(LikeBid likeBid) {
        this.likeBid = likeBid;
    }

    public static CreateOrderParam parseFromJSON(JSONObject json) {
        LikeBid likeBid = LikeBid.parseFromJSON(JSONHelper.takeJSON("likeBid", json));

        return new CreateOrderParam(likeBid);
    }

    public JSONObject toJSON() {
        JSONObject json = new JSONObject();

        // A null likeBid makes this throw NullPointerException, because toJSON is called on it
        // directly.
        json.put("likeBid", likeBid.toJSON());

        return json;
    }

    @Override
    public String toString() {
        return "CreateOrderParam{" +
                "likeBid=" + likeBid +
                '}';
    }
}
