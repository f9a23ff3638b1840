/*
 * Holds one post's like and comment counts, date, owner id, own id, video flag, link and display
 * URL. It moves these between objects, a flat JSON object and an Android Parcel. The fields are
 * protected so that a subtype such as CertainPost can copy a parsed Post's values into its own
 * constructor. The JSON keys must match between toJSON and parseFromJSON, and the Parcel write
 * order must match the read order.
 */
package com.prinevo.neutrinosdk.site.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.prinevo.neutrinosdk.clients.data.PostLink;
import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;

import net.minidev.json.JSONObject;

public class Post implements Parcelable, Serializable {

    protected int likes;
    protected int comments;
    protected long date;
    protected long ownerId;
    protected boolean isVideo;
    protected long id;
    protected PostLink postLink;
    protected String displayURL;

    /**
     * This leaves the numbers at zero, the flag false and the references null. Calling toJSON on
     * such an instance throws NullPointerException at postLink.
     */
    public Post() {
    }

    public Post(int likes, int comments, long date, long ownerId, boolean isVideo, long id, PostLink postLink, String displayURL) {
        this.likes = likes;
        this.comments = comments;
        this.date = date;
        this.ownerId = ownerId;
        this.isVideo = isVideo;
        this.id = id;
        this.postLink = postLink;
        this.displayURL = displayURL;
    }

    public int getLikes() {
        return likes;
    }

    public int getComments() {
        return comments;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public String getDisplayURL() {
        return displayURL;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public long getId() {
        return id;
    }

    public long getDate() {
        return date;
    }

    public PostLink getPostLink() {
        return postLink;
    }

    @Override
    public String toString() {
        return "Post{" +
                "likes=" + likes +
                ", comments=" + comments +
                ", date=" + date +
                ", ownerId=" + ownerId +
                ", isVideo=" + isVideo +
                ", id=" + id +
                ", postLink=" + postLink +
                ", displayURL='" + displayURL + '\'' +
                '}';
    }

    public JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();


        // Keys are written in a different order from the one parseFromJSON reads, which is fine
        // because JSON objects are keyed; only the names must match.
        jsonObject.put("likes", likes);
        jsonObject.put("comments", comments);
        jsonObject.put("ownerId", ownerId);
        jsonObject.put("date", date);
        jsonObject.put("isVideo", isVideo);
        jsonObject.put("id", id);
        // postLink is nested as its own object and must be non-null here.
        jsonObject.put("postLink", postLink.toJSON());
        jsonObject.put("displayURL", displayURL);

        return jsonObject;
    }

    public static Post parseFromJSON(JSONObject jsonObject) {

        int likes = JSONHelper.takeInt("likes", jsonObject);
        int comments = JSONHelper.takeInt("comments", jsonObject);
        // date, ownerId and id are read as long to fit the long fields, while likes and comments
        // are read as int.
        long date = JSONHelper.takeLong("date", jsonObject);

        long ownerId = JSONHelper.takeLong("ownerId", jsonObject);
        boolean isVideo = JSONHelper.takeBool("isVideo", jsonObject);
        long id = JSONHelper.takeLong("id", jsonObject);
        // The link is rebuilt by PostLink.parseFromJSON from the nested object that toJSON wrote.
        PostLink postLink = PostLink.parseFromJSON(JSONHelper.takeJSON("postLink", jsonObject));
        String displayURL = JSONHelper.takeString("displayURL", jsonObject);

        return new Post(likes, comments, date, ownerId, isVideo, id, postLink, displayURL);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is likes, comments, date, ownerId, video byte, id, link, displayURL. The
        // Parcel constructor reads in exactly this order, and any mismatch would misread every
        // later value.
        dest.writeInt(this.likes);
        dest.writeInt(this.comments);
        dest.writeLong(this.date);
        dest.writeLong(this.ownerId);
        // The flag is stored as one byte, 1 for true and 0 for false.
        dest.writeByte(this.isVideo ? (byte) 1 : (byte) 0);
        dest.writeLong(this.id);
        // writeParcelable also records the class name and accepts a null link, unlike toJSON.
        dest.writeParcelable(this.postLink, flags);
        dest.writeString(this.displayURL);
    }

    protected Post(Parcel in) {
        this.likes = in.readInt();
        this.comments = in.readInt();
        this.date = in.readLong();
        this.ownerId = in.readLong();
        this.isVideo = in.readByte() != 0;
        this.id = in.readLong();
        // PostLink's class loader is passed so the nested Parcelable's class can be found while
        // reading.
        this.postLink = in.readParcelable(PostLink.class.getClassLoader());
        this.displayURL = in.readString();
    }

    /**
     * This factory always builds a plain Post, so each subtype declares its own CREATOR.
     */
    public static final Creator<Post> CREATOR = new Creator<Post>() {
        @Override
        public Post createFromParcel(Parcel source) {
            return new Post(source);
        }

        @Override
        public Post[] newArray(int size) {
            return new Post[size];
        }
    };
}
