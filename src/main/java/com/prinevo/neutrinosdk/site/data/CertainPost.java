/*
 * A single post with two extra values: whether the viewing account has liked it, and a video URL.
 * It extends Post and moves through JSON and Android Parcels. toJSON nests the base fields under
 * "post", and parseFromJSON reads them back through Post.parseFromJSON. The Parcel form writes the
 * base fields first and reads them back in the same order.
 */
package com.prinevo.neutrinosdk.site.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.prinevo.neutrinosdk.clients.data.PostLink;
import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import net.minidev.json.JSONObject;

public class CertainPost extends Post {

    private boolean isLikedByViewer;
    private String videoURL;

    public CertainPost() {
    }

    public CertainPost(int likes, int comments, long date, long ownerId, boolean isVideo, long id, PostLink postLink, String displayURL, String videoURL, boolean isLikedByViewer) {
        super(likes, comments, date, ownerId, isVideo, id, postLink, displayURL);
        this.videoURL = videoURL;
        this.isLikedByViewer = isLikedByViewer;
    }

    public void setIsLikedByViewer(boolean isLikedByViewer) {
        this.isLikedByViewer = isLikedByViewer;
    }

    public boolean isLikedByViewer() {
        return isLikedByViewer;
    }

    public String getVideoURL() {
        return videoURL;
    }

    public void setVideoURL(String videoURL) {
        this.videoURL = videoURL;
    }

    @Override
    public JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();

        // The base fields are nested rather than merged, so the result has the shape
        // {"post":{...},"isLikedByViewer":...,"videoURL":...}.
        jsonObject.put("post", super.toJSON());

        jsonObject.put("isLikedByViewer", isLikedByViewer);

        jsonObject.put("videoURL", videoURL);

        return jsonObject;
    }

    public static CertainPost parseFromJSON(JSONObject jsonObject) {

        Post post = Post.parseFromJSON(JSONHelper.takeJSON("post", jsonObject));

        // This is a boxed Boolean. If takeBool returns null, the unboxing in the constructor call
        // below throws NullPointerException.
        Boolean isLikedByViewer = JSONHelper.takeBool("isLikedByViewer", jsonObject);
        String videoURL = JSONHelper.takeString("videoURL", jsonObject);

        // Post.parseFromJSON builds a plain Post, so each of its protected fields is copied into a
        // new CertainPost along with the two extra values.
        return new CertainPost(post.likes, post.comments, post.date, post.ownerId, post.isVideo, post.id, post.postLink, post.displayURL, videoURL, isLikedByViewer);
    }

    @Override
    public String toString() {
        return "CertainPost{" +
                "isLikedByViewer=" + isLikedByViewer +
                ", videoURL='" + videoURL + '\'' +
                "} " + super.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass writes its fields first, so the Parcel constructor must call super(in)
        // before reading these two values, in this same order.
        super.writeToParcel(dest, flags);
        // The flag is stored as one byte, 1 or 0, and read back as true for any nonzero byte.
        dest.writeByte(this.isLikedByViewer ? (byte) 1 : (byte) 0);
        dest.writeString(this.videoURL);
    }

    protected CertainPost(Parcel in) {
        super(in);
        this.isLikedByViewer = in.readByte() != 0;
        this.videoURL = in.readString();
    }

    /**
     * Lets Android rebuild a CertainPost from a Parcel. Post's own CREATOR would build a plain
     * Post without the two extra values.
     */
    public static final Parcelable.Creator<CertainPost> CREATOR = new Parcelable.Creator<CertainPost>() {
        @Override
        public CertainPost createFromParcel(Parcel source) {
            return new CertainPost(source);
        }

        @Override
        public CertainPost[] newArray(int size) {
            return new CertainPost[size];
        }
    };
}
