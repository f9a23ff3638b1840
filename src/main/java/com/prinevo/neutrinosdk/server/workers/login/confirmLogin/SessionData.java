/*
 * Login session handle made of an identifier string, the user id and an isFake flag. parseFromJSON
 * builds it from the server's JSON, and toJSON writes it back with the same three keys. It can be
 * passed between Android components through the Parcelable methods, which write and read the
 * fields in a fixed order.
 */
package com.prinevo.neutrinosdk.server.workers.login.confirmLogin;

import android.os.Parcel;
import android.os.Parcelable;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;

import net.minidev.json.JSONObject;

public class SessionData implements Parcelable, Serializable{

    private String sessionIdentifier;
    private int userId;
    private boolean isFake;

    public SessionData() {
    }

    public SessionData(String sessionIdentifier, int userId, boolean isFake) {
        this.sessionIdentifier = sessionIdentifier;
        this.userId = userId;
        this.isFake = isFake;
    }

    public String getSessionIdentifier() {
        return sessionIdentifier;
    }

    public void setSessionIdentifier(String sessionIdentifier) {
        this.sessionIdentifier = sessionIdentifier;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public boolean isFake() {
        return isFake;
    }

    public void setIsFake(boolean isFake) {
        this.isFake = isFake;
    }

    @Override
    public String toString() {
        return "SessionData{" +
                "sessionIdentifier='" + sessionIdentifier + '\'' +
                ", userId=" + userId +
                ", isFake=" + isFake +
                '}';
    }

    /**
     * Reads sessionIdentifier, userId and isFake. The keys match toJSON, so
     * parseFromJSON(s.toJSON()) gives the same field values.
     */
    public static SessionData parseFromJSON(JSONObject sessionDataJSONObject) {

        String sessionIdentifier = JSONHelper.takeString("sessionIdentifier", sessionDataJSONObject);
        int userId = JSONHelper.takeInt("userId", sessionDataJSONObject);
        boolean isFake = JSONHelper.takeBool("isFake", sessionDataJSONObject);

        return new SessionData(sessionIdentifier, userId, isFake);
    }

    public JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("sessionIdentifier", sessionIdentifier);
        jsonObject.put("userId", userId);
        jsonObject.put("isFake", isFake);
        return jsonObject;
    }


/*
    Parcelable implementation
     */

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor below: string, then int, then byte.
        dest.writeString(this.sessionIdentifier);
        dest.writeInt(this.userId);
        // The flag goes out as byte 1 or 0, and the reader treats any non-zero byte as true.
        dest.writeByte(this.isFake ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the fields in the same order writeToParcel wrote them; CREATOR uses it to rebuild
     * instances.
     */
    protected SessionData(Parcel in) {
        this.sessionIdentifier = in.readString();
        this.userId = in.readInt();
        this.isFake = in.readByte() != 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild SessionData objects and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<SessionData> CREATOR = new Parcelable.Creator<SessionData>() {
        @Override
        public SessionData createFromParcel(Parcel source) {
            return new SessionData(source);
        }

        @Override
        public SessionData[] newArray(int size) {
            return new SessionData[size];
        }
    };
}
