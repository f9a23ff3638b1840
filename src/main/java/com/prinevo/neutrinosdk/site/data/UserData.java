/*
 * Describes one user with four plain fields: a numeric id, a name, a short link and an avatar URL.
 * It also holds three nested objects: counters, a first pack of posts, and a UserProfileState of
 * boolean flags. For JSON and for Parcels, the nested parts are handled by their own toJSON,
 * parseFromJSON and Parcelable code, so this class handles only its plain fields itself. toJSON
 * and parseFromJSON share the same keys. The Parcel write and read orders must match field for
 * field.
 */
package com.prinevo.neutrinosdk.site.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;

import net.minidev.json.JSONObject;

public class UserData implements Parcelable, Serializable {
    private long id;
    private String name;
    private String shortLink;
    private String avatarURL;
    private CountersData countersData;
    private PostsPack firstPostsPack;
    private UserProfileState profileState;

    public UserData(long id, String name, String shortLink, String avatarURL, CountersData countersData, PostsPack firstPostsPack, UserProfileState profileState) {
        this.id = id;
        this.name = name;
        this.shortLink = shortLink;
        this.avatarURL = avatarURL;
        this.countersData = countersData;
        this.firstPostsPack = firstPostsPack;
        this.profileState = profileState;
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public UserProfileState getProfileState() {
        return this.profileState;
    }

    public void setProfileState(UserProfileState profileState) {
        this.profileState = profileState;
    }

    public PostsPack getFirstPostsPack() {
        return this.firstPostsPack;
    }

    public void setFirstPostsPack(PostsPack firstPostsPack) {
        this.firstPostsPack = firstPostsPack;
    }

    /**
     * Leaves every field at its default: id is 0, and the strings and nested objects are null.
     */
    public UserData() {
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShortLink() {
        return this.shortLink;
    }

    public void setShortLink(String shortLink) {
        this.shortLink = shortLink;
    }

    public CountersData getCountersData() {
        return this.countersData;
    }

    public void setCountersData(CountersData countersData) {
        this.countersData = countersData;
    }

    public String getAvatarURL() {
        return this.avatarURL;
    }

    public void setAvatarURL(String avatarURL) {
        this.avatarURL = avatarURL;
    }

    public String toString() {
        return "UserData{id=" + this.id + ", name='" + this.name + '\'' + ", shortLink='" + this.shortLink + '\'' + ", avatarURL='" + this.avatarURL + '\'' + ", countersData=" + this.countersData + ", firstPostsPack=" + this.firstPostsPack + ", profileState=" + this.profileState + '}';
    }

    /**
     * This calls toJSON on firstPostsPack, profileState and countersData, so all three must be
     * non-null before it runs. An instance from the no-argument constructor has them null until
     * the setters fill them. The key order here differs from parseFromJSON, which does not matter
     * because lookups are by key.
     */
    public JSONObject toJSON() {
        JSONObject object = new JSONObject();
        object.put("id", this.id);
        object.put("name", this.name);
        object.put("shortLink", this.shortLink);
        object.put("avatarURL", this.avatarURL);
        object.put("firstPostsPack", this.firstPostsPack.toJSON());
        object.put("profileState", this.profileState.toJSON());
        object.put("countersData", this.countersData.toJSON());
        return object;
    }

    /**
     * Each nested object is pulled out as a JSONObject with takeJSON and handed to its own
     * parseFromJSON. How an absent key or a mismatched type is treated depends on JSONHelper and
     * on those nested parsers.
     */
    public static UserData parseFromJSON(JSONObject jsonObject) {
        long id = JSONHelper.takeLong("id", jsonObject);
        String name = JSONHelper.takeString("name", jsonObject);
        String shortLink = JSONHelper.takeString("shortLink", jsonObject);
        String avatarURL = JSONHelper.takeString("avatarURL", jsonObject);
        CountersData countersData = CountersData.parseFromJSON(JSONHelper.takeJSON("countersData", jsonObject));
        PostsPack firstPostsPack = PostsPack.parseFromJSON(JSONHelper.takeJSON("firstPostsPack", jsonObject));
        UserProfileState profileState = UserProfileState.parseFromJSON(JSONHelper.takeJSON("profileState", jsonObject));
        return new UserData(id, name, shortLink, avatarURL, countersData, firstPostsPack, profileState);
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Strings are written with writeString and nested objects with writeParcelable. These seven
     * writes must stay in the same order as the seven reads in the Parcel constructor; reordering
     * one side silently shifts every later field.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeString(this.shortLink);
        dest.writeString(this.avatarURL);
        dest.writeParcelable(this.countersData, flags);
        dest.writeParcelable(this.firstPostsPack, flags);
        dest.writeParcelable(this.profileState, flags);
    }

    /**
     * Each readParcelable call gets the class loader of the expected nested type, so that the
     * Parcel can find and load that class when rebuilding it.
     */
    protected UserData(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.shortLink = in.readString();
        this.avatarURL = in.readString();
        this.countersData = in.readParcelable(CountersData.class.getClassLoader());
        this.firstPostsPack = in.readParcelable(PostsPack.class.getClassLoader());
        this.profileState = in.readParcelable(UserProfileState.class.getClassLoader());
    }

    /**
     * Android uses this creator to rebuild a UserData from a Parcel, both directly and when a
     * UserData is nested inside another Parcelable and read back with readParcelable.
     */
    public static final Parcelable.Creator<UserData> CREATOR = new Parcelable.Creator<UserData>() {
        public UserData createFromParcel(Parcel source) {
            return new UserData(source);
        }

        public UserData[] newArray(int size) {
            return new UserData[size];
        }
    };
}
