/*
 * Holds the paging state of a post list: a start and an end cursor, plus flags for whether a page
 * exists before and after the current one. It converts this state to and from JSON, an Android
 * Parcel and Java serialization. toJSON and parseFromJSON use the same four keys, so an object's
 * JSON rebuilds an object with the same values. writeToParcel and the Parcel constructor must
 * handle the fields in the same order.
 */
package com.prinevo.neutrinosdk.site.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;

import net.minidev.json.JSONObject;

public class PostsPageInfo implements Parcelable, Serializable {
    private boolean hasPreviousPage;
    private long startCursor;
    private long endCursor;
    private boolean hasNextPage = false;

    /**
     * Both flags start false and both cursors start at zero, so a fresh instance reports isEmpty()
     * as true.
     */
    public PostsPageInfo() {
        this.hasPreviousPage = false;
    }

    public PostsPageInfo(boolean hasPreviousPage, long startCursor, long endCursor, boolean hasNextPage) {
        this.hasPreviousPage = hasPreviousPage;
        this.startCursor = startCursor;
        this.endCursor = endCursor;
        this.hasNextPage = hasNextPage;
    }

    /**
     * Only the two flags decide this; the cursors are ignored. For example, (false, 10, 20, false)
     * is empty, while (false, 10, 20, true) is not.
     */
    public boolean isEmpty() {
        return !hasPreviousPage && !hasNextPage;
    }

    public boolean isHasPreviousPage() {
        return this.hasPreviousPage;
    }

    public void setHasPreviousPage(boolean hasPreviousPage) {
        this.hasPreviousPage = hasPreviousPage;
    }

    public long getStartCursor() {
        return this.startCursor;
    }

    public void setStartCursor(long startCursor) {
        this.startCursor = startCursor;
    }

    public long getEndCursor() {
        return this.endCursor;
    }

    public void setEndCursor(long endCursor) {
        this.endCursor = endCursor;
    }

    public boolean isHasNextPage() {
        return this.hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public String toString() {
        return "PostsPageInfo{hasPreviousPage=" + this.hasPreviousPage + ", startCursor=" + this.startCursor + ", endCursor=" + this.endCursor + ", hasNextPage=" + this.hasNextPage + '}';
    }

    public JSONObject toJSON() {
        JSONObject object = new JSONObject();
        object.put("hasPreviousPage", this.hasPreviousPage);
        object.put("startCursor", this.startCursor);
        object.put("endCursor", this.endCursor);
        object.put("hasNextPage", this.hasNextPage);
        return object;
    }

    public static PostsPageInfo parseFromJSON(JSONObject jsonObject) {
        boolean hasPreviousPage = JSONHelper.takeBool("hasPreviousPage", jsonObject);
        long startCursor = JSONHelper.takeLong("startCursor", jsonObject);
        long endCursor = JSONHelper.takeLong("endCursor", jsonObject);
        boolean hasNextPage = JSONHelper.takeBool("hasNextPage", jsonObject);
        return new PostsPageInfo(hasPreviousPage, startCursor, endCursor, hasNextPage);
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Each boolean is written as one byte, 1 or 0. The order (flag, start cursor, end cursor,
     * flag) must match the reads in the Parcel constructor, because a Parcel is read back by
     * position.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte)(this.hasPreviousPage ? 1 : 0));
        dest.writeLong(this.startCursor);
        dest.writeLong(this.endCursor);
        dest.writeByte((byte)(this.hasNextPage ? 1 : 0));
    }

    protected PostsPageInfo(Parcel in) {
        // Any nonzero byte reads back as true.
        this.hasPreviousPage = in.readByte() != 0;
        this.startCursor = in.readLong();
        this.endCursor = in.readLong();
        this.hasNextPage = in.readByte() != 0;
    }

    /**
     * Android uses this creator to rebuild instances from a Parcel, including when one is nested
     * in another Parcelable; newArray supplies typed arrays for bulk reads.
     */
    public static final Parcelable.Creator<PostsPageInfo> CREATOR = new Parcelable.Creator<PostsPageInfo>() {
        public PostsPageInfo createFromParcel(Parcel source) {
            return new PostsPageInfo(source);
        }

        public PostsPageInfo[] newArray(int size) {
            return new PostsPageInfo[size];
        }
    };
}
