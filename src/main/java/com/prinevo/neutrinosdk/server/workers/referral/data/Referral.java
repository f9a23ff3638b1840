/*
 * Holds one referral record (ids, user URL, name and avatar, invitation date, earned crystals and
 * a next-inviter reward) and converts it to and from a net.minidev JSONObject. toJSON writes each
 * field under a key named after it, and parseFromJSON reads the same keys back through JSONHelper,
 * so the two methods must change together to keep a round trip intact. The date travels as epoch
 * milliseconds. The reward travels as a nested object built and read by NextInviterReward's own
 * toJSON and parseFromJSON.
 */
package com.prinevo.neutrinosdk.server.workers.referral.data;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;
import java.util.Date;

import net.minidev.json.JSONObject;

public class Referral implements Serializable {

    private long id;
    private String userURL;
    private String userName;
    private String avatarURL;
    private Date invitationDate;
    private int earnedCrystals;
    private NextInviterReward nextInviterReward;
    private long relationId;


    /**
     * This constructor leaves both ids and earnedCrystals at 0 and every reference field null, so
     * toJSON fails until invitationDate and nextInviterReward are set.
     */
    public Referral() {
    }

    public Referral(long id, String userURL, String userName, String avatarURL, Date invitationDate, int earnedCrystals, NextInviterReward nextInviterReward, long relationId) {
        this.id = id;
        this.userURL = userURL;
        this.userName = userName;
        this.avatarURL = avatarURL;
        this.invitationDate = invitationDate;
        this.earnedCrystals = earnedCrystals;
        this.nextInviterReward = nextInviterReward;
        this.relationId = relationId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUserURL() {
        return userURL;
    }

    public void setUserURL(String userURL) {
        this.userURL = userURL;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatarURL() {
        return avatarURL;
    }

    public void setAvatarURL(String avatarURL) {
        this.avatarURL = avatarURL;
    }

    public Date getInvitationDate() {
        return invitationDate;
    }

    public void setInvitationDate(Date invitationDate) {
        this.invitationDate = invitationDate;
    }

    public int getEarnedCrystals() {
        return earnedCrystals;
    }

    public void setEarnedCrystals(int earnedCrystals) {
        this.earnedCrystals = earnedCrystals;
    }

    public NextInviterReward getNextInviterReward() {
        return nextInviterReward;
    }

    public void setNextInviterReward(NextInviterReward nextInviterReward) {
        this.nextInviterReward = nextInviterReward;
    }

    public long getRelationId() {
        return relationId;
    }

    public void setRelationId(long relationId) {
        this.relationId = relationId;
    }

    /**
     * Builds a fresh JSONObject on each call. invitationDate and nextInviterReward must be
     * non-null because both are dereferenced here, while the string fields may be null and are
     * stored as null values.
     */
    public JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id);
        jsonObject.put("userURL", userURL);
        jsonObject.put("userName", userName);
        jsonObject.put("avatarURL", avatarURL);
        // Stores the date as epoch milliseconds. For example, a Date at 1500 ms becomes the number
        // 1500, which parseFromJSON turns back into an equal Date.
        jsonObject.put("invitationDate", invitationDate.getTime());
        jsonObject.put("earnedCrystals", earnedCrystals);
        jsonObject.put("nextInviterReward", nextInviterReward.toJSON());
        jsonObject.put("relationId", relationId);
        return jsonObject;
    }

    /**
     * Reads each key that toJSON writes and passes the values to the full constructor in its
     * parameter order, so the result holds nothing beyond what the JSON carries.
     */
    public static Referral parseFromJSON(JSONObject jsonObject) {
        long id = JSONHelper.takeLong("id", jsonObject);
        String userURL = JSONHelper.takeString("userURL", jsonObject);
        String userName = JSONHelper.takeString("userName", jsonObject);
        String avatarURL = JSONHelper.takeString("avatarURL", jsonObject);
        Date invitationDate = new Date(JSONHelper.takeLong("invitationDate", jsonObject));
        int earnedCrystals = JSONHelper.takeInt("earnedCrystals", jsonObject);
        // The nested object is handed to NextInviterReward.parseFromJSON, mirroring the nested
        // toJSON call made in toJSON.
        NextInviterReward nextInviterReward = NextInviterReward.parseFromJSON(JSONHelper.takeJSON("nextInviterReward", jsonObject));
        long relationId = JSONHelper.takeLong("relationId", jsonObject);
        return new Referral(id, userURL, userName, avatarURL, invitationDate, earnedCrystals, nextInviterReward, relationId);
    }

    @Override
    public String toString() {
        return "Referral{" +
                "id=" + id +
                ", userURL='" + userURL + '\'' +
                ", userName='" + userName + '\'' +
                ", avatarURL='" + avatarURL + '\'' +
                ", invitationDate=" + invitationDate +
                ", earnedCrystals=" + earnedCrystals +
                ", nextInviterReward=" + nextInviterReward +
                ", relationId=" + relationId +
                '}';
    }
}
