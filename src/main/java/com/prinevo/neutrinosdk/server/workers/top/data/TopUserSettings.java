/*
 * Carries a user's name and two integer values for following and unfollowing, and moves them
 * across JSON and an Android Parcel. toJSON and parseFromJSON share the keys name, pointsForFollow
 * and penaltiesForUnfollow. writeToParcel and the Parcel constructor, reached through CREATOR,
 * must use the same field order.
 */
package com.prinevo.neutrinosdk.server.workers.top.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;

import net.minidev.json.JSONObject;

/**
 * Настройки пользователя для топа.
 */
public class TopUserSettings implements Parcelable, Serializable {

    private String name;
    private int pointsForFollow;
    private int penaltiesForUnfollow;

    /**
     * Leaves pointsForFollow and penaltiesForUnfollow at the int default of 0.
     */
    public TopUserSettings(String name) {
        this.name = name;
    }

    public TopUserSettings(String name, int pointsForFollow, int penaltiesForUnfollow) {
        this.name = name;
        this.pointsForFollow = pointsForFollow;
        this.penaltiesForUnfollow = penaltiesForUnfollow;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPointsForFollow() {
        return pointsForFollow;
    }

    public void setPointsForFollow(int pointsForFollow) {
        this.pointsForFollow = pointsForFollow;
    }

    @Override
    public String toString() {
        return "TopUserSettings{" +
                "name='" + name + '\'' +
                ", pointsForFollow=" + pointsForFollow +
                ", penaltiesForUnfollow=" + penaltiesForUnfollow +
                '}';
    }

    public JSONObject toJSON() {
        JSONObject ret = new JSONObject();
        ret.put("name", name);
        ret.put("pointsForFollow", pointsForFollow);
        ret.put("penaltiesForUnfollow", penaltiesForUnfollow);
        return ret;
    }

    public static TopUserSettings parseFromJSON(JSONObject ob) {
        String name = JSONHelper.takeString("name", ob);
        int pointsForFollow = JSONHelper.takeInt("pointsForFollow", ob);
        int penaltiesForUnfollow = JSONHelper.takeInt("penaltiesForUnfollow", ob);
        return new TopUserSettings(name, pointsForFollow, penaltiesForUnfollow);
    }

    /**
     * Android needs this static CREATOR field on every Parcelable to rebuild instances.
     * createFromParcel hands the Parcel to the protected constructor, and newArray only allocates
     * an empty array.
     */
    public static final Creator<TopUserSettings> CREATOR = new Creator<TopUserSettings>() {
        @Override
        public TopUserSettings createFromParcel(Parcel in) {
            return new TopUserSettings(in);
        }

        @Override
        public TopUserSettings[] newArray(int size) {
            return new TopUserSettings[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(pointsForFollow);
        dest.writeInt(penaltiesForUnfollow);
    }

    protected TopUserSettings(Parcel in) {
        name = in.readString();
        pointsForFollow = in.readInt();
        penaltiesForUnfollow = in.readInt();
    }
}
