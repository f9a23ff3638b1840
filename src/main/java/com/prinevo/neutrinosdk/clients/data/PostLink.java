/*
 * Pair of a user name and a post code that can travel three ways: as an Android Parcel, through
 * Java serialization and as a JSON object. toJSON and parseFromJSON use the same keys, "code" and
 * "userName", so the output of one can feed the other. Parsing builds the result through
 * PostLinkBuilder.
 */
package com.prinevo.neutrinosdk.clients.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;

import net.minidev.json.JSONObject;

public class PostLink implements Parcelable, Serializable {
    /**
     * Required by Parcelable; Android calls it to rebuild instances through the Parcel constructor
     * and to allocate typed arrays.
     */
    public static final Parcelable.Creator<PostLink> CREATOR = new Parcelable.Creator<PostLink>() {
        @Override
        public PostLink createFromParcel(Parcel source) {
            return new PostLink(source);
        }

        @Override
        public PostLink[] newArray(int size) {
            return new PostLink[size];
        }
    };
    private String userName, code;

    public PostLink() {
    }

    /**
     * Package-private: outside this package, instances come from PostLinkBuilder, from the no-arg
     * constructor plus setters, or from a Parcel.
     */
    PostLink(String userName, String code) {
        this.userName = userName;
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        return "PostLink{" +
                "userName='" + userName + '\'' +
                ", code='" + code + '\'' +
                '}';
    }

    public JSONObject toJSON() {
        final JSONObject object = new JSONObject();
        object.put("code", code);
        object.put("userName", userName);
        return object;
    }

    public static PostLink parseFromJSON(JSONObject jsonObject) {
        final String code = JSONHelper.takeString("code", jsonObject);
        final String userName = JSONHelper.takeString("userName", jsonObject);
        return new PostLinkBuilder()
                .setCode(code)
                .setUserName(userName)
                .createPostLink();
    }

    @Override
    public int describeContents() {
        // Zero, because the parcel holds only two strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The fields are written userName first, then code. The Parcel constructor must read them
        // in this same order, or the two values swap.
        dest.writeString(this.userName);
        dest.writeString(this.code);
    }

    protected PostLink(Parcel in) {
        this.userName = in.readString();
        this.code = in.readString();
    }
}
