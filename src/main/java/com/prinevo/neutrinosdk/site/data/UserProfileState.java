/*
 * Holds seven independent boolean flags about one user, keyed by the same names in JSON. It
 * converts them to and from JSON, an Android Parcel and Java serialization. No flag constrains
 * another, so any combination can exist; for example, followsViewer and hasBlockedViewer can both
 * be true. UserData embeds one instance and passes it through each format by calling the matching
 * method here.
 */
package com.prinevo.neutrinosdk.site.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;

import net.minidev.json.JSONObject;

public class UserProfileState implements Parcelable, Serializable {
    private boolean hasRequestedViewer;
    private boolean isFollowedByViewer;
    private boolean followsViewer;
    private boolean hasBlockedViewer;
    private boolean isVerified;
    private boolean blockedByViewer;
    private boolean isPrivate;

    /**
     * All seven parameters are positional booleans in field order. Swapping two arguments still
     * compiles and silently swaps those flags, so callers must keep this exact order.
     */
    public UserProfileState(boolean hasRequestedViewer, boolean isFollowedByViewer, boolean followsViewer, boolean hasBlockedViewer, boolean isVerified, boolean blockedByViewer, boolean isPrivate) {
        this.hasRequestedViewer = hasRequestedViewer;
        this.isFollowedByViewer = isFollowedByViewer;
        this.followsViewer = followsViewer;
        this.hasBlockedViewer = hasBlockedViewer;
        this.isVerified = isVerified;
        this.blockedByViewer = blockedByViewer;
        this.isPrivate = isPrivate;
    }

    public boolean isHasRequestedViewer() {
        return this.hasRequestedViewer;
    }

    public void setHasRequestedViewer(boolean hasRequestedViewer) {
        this.hasRequestedViewer = hasRequestedViewer;
    }

    /**
     * The getters for isFollowedByViewer, isVerified and isPrivate drop the extra "is", while
     * their setters keep it (setIsFollowedByViewer, setIsVerified, setIsPrivate). Any code that
     * matches accessors by name has to expect these pairs.
     */
    public boolean isFollowedByViewer() {
        return this.isFollowedByViewer;
    }

    public void setIsFollowedByViewer(boolean isFollowedByViewer) {
        this.isFollowedByViewer = isFollowedByViewer;
    }

    public boolean isFollowsViewer() {
        return this.followsViewer;
    }

    public void setFollowsViewer(boolean followsViewer) {
        this.followsViewer = followsViewer;
    }

    public boolean isHasBlockedViewer() {
        return this.hasBlockedViewer;
    }

    public void setHasBlockedViewer(boolean hasBlockedViewer) {
        this.hasBlockedViewer = hasBlockedViewer;
    }

    public boolean isVerified() {
        return this.isVerified;
    }

    public void setIsVerified(boolean isVerified) {
        this.isVerified = isVerified;
    }

    public boolean isBlockedByViewer() {
        return this.blockedByViewer;
    }

    public void setBlockedByViewer(boolean blockedByViewer) {
        this.blockedByViewer = blockedByViewer;
    }

    public boolean isPrivate() {
        return this.isPrivate;
    }

    public void setIsPrivate(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }

    public String toString() {
        return "UserProfileState{hasRequestedViewer=" + this.hasRequestedViewer + ", isFollowedByViewer=" + this.isFollowedByViewer + ", followsViewer=" + this.followsViewer + ", hasBlockedViewer=" + this.hasBlockedViewer + ", isVerified=" + this.isVerified + ", blockedByViewer=" + this.blockedByViewer + ", isPrivate=" + this.isPrivate + '}';
    }

    /**
     * Writes the same seven keys that parseFromJSON reads, so this output parses back to the same
     * set of flags.
     */
    public JSONObject toJSON() {
        JSONObject object = new JSONObject();
        object.put("hasRequestedViewer", this.hasRequestedViewer);
        object.put("isFollowedByViewer", this.isFollowedByViewer);
        object.put("followsViewer", this.followsViewer);
        object.put("hasBlockedViewer", this.hasBlockedViewer);
        object.put("isVerified", this.isVerified);
        object.put("blockedByViewer", this.blockedByViewer);
        object.put("isPrivate", this.isPrivate);
        return object;
    }

    /**
     * Each flag comes from JSONHelper.takeBool by its key; what an absent or non-boolean value
     * yields is left to that helper.
     */
    public static UserProfileState parseFromJSON(JSONObject jsonObject) {
        boolean hasRequestedViewer = JSONHelper.takeBool("hasRequestedViewer", jsonObject);
        boolean isFollowedByViewer = JSONHelper.takeBool("isFollowedByViewer", jsonObject);
        boolean followsViewer = JSONHelper.takeBool("followsViewer", jsonObject);
        boolean hasBlockedViewer = JSONHelper.takeBool("hasBlockedViewer", jsonObject);
        boolean isVerified = JSONHelper.takeBool("isVerified", jsonObject);
        boolean blockedByViewer = JSONHelper.takeBool("blockedByViewer", jsonObject);
        boolean isPrivate = JSONHelper.takeBool("isPrivate", jsonObject);
        return new UserProfileState(hasRequestedViewer, isFollowedByViewer, followsViewer, hasBlockedViewer, isVerified, blockedByViewer, isPrivate);
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Writes seven bytes, one per flag, 1 for true and 0 for false, in field declaration order.
     * The Parcel constructor reads them back in exactly this order, so reordering either side
     * swaps flags without any error.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (this.hasRequestedViewer ? 1 : 0));
        dest.writeByte((byte) (this.isFollowedByViewer ? 1 : 0));
        dest.writeByte((byte) (this.followsViewer ? 1 : 0));
        dest.writeByte((byte) (this.hasBlockedViewer ? 1 : 0));
        dest.writeByte((byte) (this.isVerified ? 1 : 0));
        dest.writeByte((byte) (this.blockedByViewer ? 1 : 0));
        dest.writeByte((byte) (this.isPrivate ? 1 : 0));
    }

    /**
     * Any nonzero byte counts as true, so the 1 written by writeToParcel reads back as true and
     * the 0 as false.
     */
    protected UserProfileState(Parcel in) {
        this.hasRequestedViewer = in.readByte() != 0;
        this.isFollowedByViewer = in.readByte() != 0;
        this.followsViewer = in.readByte() != 0;
        this.hasBlockedViewer = in.readByte() != 0;
        this.isVerified = in.readByte() != 0;
        this.blockedByViewer = in.readByte() != 0;
        this.isPrivate = in.readByte() != 0;
    }

    /**
     * UserData's Parcel constructor reaches this creator through readParcelable with this class's
     * loader to rebuild its nested profile state.
     */
    public static final Parcelable.Creator<UserProfileState> CREATOR = new Parcelable.Creator<UserProfileState>() {
        public UserProfileState createFromParcel(Parcel source) {
            return new UserProfileState(source);
        }

        public UserProfileState[] newArray(int size) {
            return new UserProfileState[size];
        }
    };
}
