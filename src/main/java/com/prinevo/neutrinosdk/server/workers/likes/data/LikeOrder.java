/*
 * Represents a like order as the server reports it: its id and creator, the LikeBid it was created
 * from, counts of received and waiting likes, a completion flag, a modification time and a
 * complaint count. toJSON writes every field under a key of the same name, nesting the bid through
 * LikeBid.toJSON. parseFromJSON reads those keys back into the full constructor, so a round trip
 * keeps all eight values. ensureIsComplete works out completion from the counts, independently of
 * the stored complete field.
 */
package com.prinevo.neutrinosdk.server.workers.likes.data;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;

import net.minidev.json.JSONObject;

public class LikeOrder implements Serializable {

    private int id;
    private int creatorId;
    private LikeBid likeBid;
    private int gotLikes;
    private int waitingLikes;
    private boolean complete;
    private long lastModificationTime;
    private int complainsCount;

    public LikeOrder() {
    }

    /**
     * Sets only the id and leaves likeBid null, so toJSON and ensureIsComplete fail on such an
     * object; it is still enough for DeleteCompleteLikeOrderMethod, which sends only getId().
     */
    public LikeOrder(int id) {
        this.id = id;
    }

    public LikeOrder(int id, int creatorId, LikeBid likeBid, int gotLikes, int waitingLikes, boolean complete, long lastModificationTime, int complainsCount) {
        this.id = id;
        this.creatorId = creatorId;
        this.likeBid = likeBid;
        this.gotLikes = gotLikes;
        this.waitingLikes = waitingLikes;
        this.complete = complete;
        this.lastModificationTime = lastModificationTime;
        this.complainsCount = complainsCount;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(int creatorId) {
        this.creatorId = creatorId;
    }

    public LikeBid getLikeBid() {
        return likeBid;
    }

    public void setLikeBid(LikeBid likeBid) {
        this.likeBid = likeBid;
    }

    public int getGotLikes() {
        return gotLikes;
    }

    public void setGotLikes(int gotLikes) {
        this.gotLikes = gotLikes;
    }

    public int getWaitingLikes() {
        return waitingLikes;
    }

    public void setWaitingLikes(int waitingLikes) {
        this.waitingLikes = waitingLikes;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public long getLastModificationTime() {
        return lastModificationTime;
    }

    public void setLastModificationTime(long lastModificationTime) {
        this.lastModificationTime = lastModificationTime;
    }

    public int getComplainsCount() {
        return complainsCount;
    }

    public void setComplainsCount(int complainsCount) {
        this.complainsCount = complainsCount;
    }

    @Override
    public String toString() {
        return "LikeOrder{" +
                "id=" + id +
                ", creatorId=" + creatorId +
                ", likeBid=" + likeBid +
                ", gotLikes=" + gotLikes +
                ", waitingLikes=" + waitingLikes +
                ", complete=" + complete +
                ", lastModificationTime=" + lastModificationTime +
                ", complainsCount=" + complainsCount +
                '}';
    }

    /**
     * Translates this object to JSON with data
     *
     * @return prepared JSON object
     */
    public JSONObject toJSON() {
        JSONObject data = new JSONObject();
        data.put("id", id);
        data.put("creatorId", creatorId);
        // likeBid is dereferenced here, so an order built with the no-argument or id-only
        // constructor throws NullPointerException.
        data.put("likeBid", likeBid.toJSON());
        data.put("gotLikes", gotLikes);
        data.put("waitingLikes", waitingLikes);
        data.put("complete", complete);
        data.put("lastModificationTime", lastModificationTime);
        data.put("complainsCount", complainsCount);
        return data;
    }

    /**
     * Parses object from JSON
     * @param data JSON to parse from
     * @return grabbed object
     */
    public static LikeOrder parseFromJSON(JSONObject data) {
        int id = JSONHelper.takeInt("id", data);
        int creatorId = JSONHelper.takeInt("creatorId", data);
        // The nested bid is parsed by LikeBid.parseFromJSON, which in turn parses its PostLink, so
        // the whole chain of objects is rebuilt from one JSON tree.
        LikeBid likeBid = LikeBid.parseFromJSON(JSONHelper.takeJSON("likeBid", data));
        int gotLikes = JSONHelper.takeInt("gotLikes", data);
        int waitingLikes = JSONHelper.takeInt("waitingLikes", data);
        boolean complete = JSONHelper.takeBool("complete", data);
        long lastModificationTime = JSONHelper.takeLong("lastModificationTime", data);
        int complainsCount = JSONHelper.takeInt("complainsCount", data);
        return new LikeOrder(id, creatorId, likeBid, gotLikes, waitingLikes, complete,
                lastModificationTime, complainsCount);
    }

    /**
     * Compares received likes with the bid's target and ignores the complete field: gotLikes 10
     * with needLikes 10 gives true, 12 also gives true, and 9 gives false. likeBid must be
     * non-null.
     */
    public boolean ensureIsComplete() {
        return gotLikes >= likeBid.getNeedLikes();
    }

}
