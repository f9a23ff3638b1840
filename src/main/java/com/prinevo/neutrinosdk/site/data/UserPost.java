package com.prinevo.neutrinosdk.site.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.prinevo.neutrinosdk.clients.data.PostLink;

import net.minidev.json.JSONObject;

/**
 * A post in a user's posts list (PostsPack). It carries only the Post fields, flat, in the same
 * JSON, Parcel and Serializable forms as Post.
 * JSON: {"likes": int, "comments": int, "date": long, "ownerId": long, "isVideo": boolean, "id": long,
 * "postLink": {"code": string, "userName": string}, "displayURL": string}
 */
public class UserPost extends Post {

    public UserPost() {
    }

    public UserPost(int likes, int comments, long date, long ownerId, boolean isVideo, long id, PostLink postLink, String displayURL) {
        super(likes, comments, date, ownerId, isVideo, id, postLink, displayURL);
    }

    public static UserPost parseFromJSON(JSONObject jsonObject) {
        Post post = Post.parseFromJSON(jsonObject);
        return new UserPost(post.likes, post.comments, post.date, post.ownerId, post.isVideo, post.id, post.postLink, post.displayURL);
    }

    @Override
    public String toString() {
        return "UserPost{} " + super.toString();
    }

    protected UserPost(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<UserPost> CREATOR = new Parcelable.Creator<UserPost>() {
        @Override
        public UserPost createFromParcel(Parcel source) {
            return new UserPost(source);
        }

        @Override
        public UserPost[] newArray(int size) {
            return new UserPost[size];
        }
    };
}
