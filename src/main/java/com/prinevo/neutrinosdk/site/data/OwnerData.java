/*
 * Represents the signed-in account's own profile as a UserData subtype with no fields of its own.
 * Its JSON form wraps the UserData JSON under "userData". Parsing unwraps it and copies each value
 * into a new OwnerData. The Parcel form is exactly that of UserData.
 */
package com.prinevo.neutrinosdk.site.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;

import net.minidev.json.JSONObject;

public class OwnerData extends UserData implements Parcelable, Serializable {

    public OwnerData() {
    }

    public OwnerData(long id, String name, String shortLink, String avatarURL, CountersData countersData, PostsPack firstPostsPack, UserProfileState profileState) {
        super(id, name, shortLink, avatarURL, countersData, firstPostsPack, profileState);
    }

    @Override
    public String toString() {
        return "OwnerData{} " + super.toString();
    }

    @Override
    public JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();

        // The owner JSON has the shape {"userData":{...}}, one level deeper than a UserData's own
        // JSON.
        jsonObject.put("userData", super.toJSON());

        return jsonObject;
    }

    public static OwnerData parseFromJSON(JSONObject jsonObject) {
        UserData userData = UserData.parseFromJSON(JSONHelper.takeJSON("userData", jsonObject));

        // UserData.parseFromJSON yields a UserData, so its values are copied through the getters
        // into the OwnerData constructor to get the subtype.
        return new OwnerData(userData.getId(), userData.getName(), userData.getShortLink(), userData.getAvatarURL(), userData.getCountersData(), userData.getFirstPostsPack(), userData.getProfileState());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This writes only what UserData writes, since OwnerData adds no fields. The Parcel
        // constructor likewise just calls super(in).
        super.writeToParcel(dest, flags);
    }

    protected OwnerData(Parcel in) {
        super(in);
    }

    /**
     * Gives the Parcel route its own factory, so unparceling returns an OwnerData rather than the
     * superclass type.
     */
    public static final Parcelable.Creator<OwnerData> CREATOR = new Parcelable.Creator<OwnerData>() {
        @Override
        public OwnerData createFromParcel(Parcel source) {
            return new OwnerData(source);
        }

        @Override
        public OwnerData[] newArray(int size) {
            return new OwnerData[size];
        }
    };
}
