/*
 * Holds a profile's three counts (posts, following and followers) and converts them to and from a
 * flat JSON object and an Android Parcel. It is also Serializable.
 */
package com.prinevo.neutrinosdk.site.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;

import net.minidev.json.JSONObject;

public class CountersData implements Parcelable, Serializable {

    private int posts;
    private int following;
    private int followers;

    /**
     * Arguments run posts, following, followers, while the getters are declared in another order,
     * so match by name when calling.
     */
    public CountersData(int posts, int following, int followers) {
        this.posts = posts;
        this.following = following;
        this.followers = followers;
    }

    public int getPosts() {
        return posts;
    }

    public void setPosts(int posts) {
        this.posts = posts;
    }

    public int getFollowers() {
        return followers;
    }

    public void setFollowers(int followers) {
        this.followers = followers;
    }

    public int getFollowing() {
        return following;
    }

    public void setFollowing(int following) {
        this.following = following;
    }

    @Override
    public String toString() {
        return "CountersData{" +
                "posts=" + posts +
                ", following=" + following +
                ", followers=" + followers +
                '}';
    }

    public JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();

        // The keys equal the field names, and parseFromJSON reads back exactly these three keys.
        jsonObject.put("posts", posts);
        jsonObject.put("following", following);
        jsonObject.put("followers", followers);

        return jsonObject;
    }

    public static CountersData parseFromJSON(JSONObject jsonObject) {
        // Each count is read as an int. What happens on a missing or non-numeric key depends on
        // JSONHelper.takeInt.
        int posts = JSONHelper.takeInt("posts", jsonObject);
        int following = JSONHelper.takeInt("following", jsonObject);
        int followers = JSONHelper.takeInt("followers", jsonObject);

        return new CountersData(posts, following, followers);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel values carry no names, so this write order must match the reads in the Parcel
        // constructor. Swapping two lines here would silently swap two counts.
        dest.writeInt(this.posts);
        dest.writeInt(this.following);
        dest.writeInt(this.followers);
    }

    /**
     * Reads the counts in the order writeToParcel wrote them: posts, following, followers.
     */
    protected CountersData(Parcel in) {
        this.posts = in.readInt();
        this.following = in.readInt();
        this.followers = in.readInt();
    }

    /**
     * Lets Android rebuild an instance from a Parcel through the protected constructor.
     */
    public static final Parcelable.Creator<CountersData> CREATOR = new Parcelable.Creator<CountersData>() {
        @Override
        public CountersData createFromParcel(Parcel source) {
            return new CountersData(source);
        }

        @Override
        public CountersData[] newArray(int size) {
            return new CountersData[size];
        }
    };
}
