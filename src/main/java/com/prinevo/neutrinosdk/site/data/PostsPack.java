/*
 * Holds one page of a user's posts: the page info plus the UserPost items on it. It converts to
 * and from JSON, with the posts as an array of objects, and to and from an Android Parcel.
 * EMPTY_PACK is a ready-made pack with a default page and no posts.
 */
package com.prinevo.neutrinosdk.site.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PostsPack implements Parcelable, Serializable {

    /**
     * Every reference to EMPTY_PACK is the same object, so changes made through its setters or its
     * list are seen by all holders.
     */
    public static final PostsPack EMPTY_PACK = new PostsPack(new PostsPageInfo(), new ArrayList<UserPost>(0));

    private PostsPageInfo page;
    private List<UserPost> posts;

    public PostsPack(PostsPageInfo page, List<UserPost> posts) {
        this.page = page;
        this.posts = posts;
    }

    public PostsPageInfo getPage() {
        return page;
    }

    public void setPage(PostsPageInfo page) {
        this.page = page;
    }

    public List<UserPost> getPosts() {
        return posts;
    }

    public void setPosts(List<UserPost> posts) {
        this.posts = posts;
    }

    public boolean isEmpty() {
        // Empty if either part is null or it holds no posts. A single page (no previous and no next
        // page) with posts is not empty.
        return this.page == null || this.posts == null || this.posts.isEmpty();
    }

    @Override
    public String toString() {
        return "PostsPack{" +
                "page=" + page +
                ", posts=" + posts +
                '}';
    }

    public JSONObject toJSON(){
        JSONObject jsonObject = new JSONObject();

        // Both page and posts must be non-null here, even though isEmpty accepts null for either.
        jsonObject.put("page", page.toJSON());

        JSONArray postsArray = new JSONArray();
        // Posts enter the array in list order, and parseFromJSON keeps that order.
        for (UserPost post : posts){
            postsArray.add(post.toJSON());
        }
        jsonObject.put("posts", postsArray);

        return jsonObject;
    }

    public static PostsPack parseFromJSON(JSONObject jsonObject){
        PostsPageInfo page = PostsPageInfo.parseFromJSON(JSONHelper.takeJSON("page", jsonObject));

        // A fresh ArrayList is used, so the parsed pack's list can be changed by the caller.
        List<UserPost> posts = new ArrayList<>();
        // The double cast lets the raw array be iterated as JSONObject items. Each element is
        // checked as it is taken, so a non-object element throws ClassCastException.
        for(JSONObject postJSON : (Iterable<JSONObject>) (Iterable) JSONHelper.takeJSONArray("posts", jsonObject)){
            posts.add(UserPost.parseFromJSON(postJSON));
        }

        return new PostsPack(page, posts);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.page, flags);
        // writeTypedList writes the count and then each UserPost, which the constructor reads back
        // with UserPost.CREATOR. A null list is written as count -1 and comes back as null.
        dest.writeTypedList(this.posts);
    }

    protected PostsPack(Parcel in) {
        // The page must be read before the posts because it was written first.
        this.page = in.readParcelable(PostsPageInfo.class.getClassLoader());
        this.posts = in.createTypedArrayList(UserPost.CREATOR);
    }

    public static final Parcelable.Creator<PostsPack> CREATOR = new Parcelable.Creator<PostsPack>() {
        @Override
        public PostsPack createFromParcel(Parcel source) {
            return new PostsPack(source);
        }

        @Override
        public PostsPack[] newArray(int size) {
            return new PostsPack[size];
        }
    };
}
