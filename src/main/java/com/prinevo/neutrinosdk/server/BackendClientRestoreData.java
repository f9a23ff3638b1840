/*
 * Holds the two values used to rebuild a backend client, session data and backend URL, and carries
 * them in three forms: Serializable, Android Parcelable, and a JSON object. toJSON and
 * parseFromJSON mirror each other on the keys "sessionData" and "backendURL". writeToParcel and
 * the Parcel constructor must handle the fields in the same order. It is the type
 * BackendClient.getRestoreData returns and BackendClient.restore accepts.
 */
package com.prinevo.neutrinosdk.server;

import android.os.Parcel;
import android.os.Parcelable;

import com.prinevo.neutrinosdk.server.core.method_executor.url.BackendURL;
import com.prinevo.neutrinosdk.server.workers.login.confirmLogin.SessionData;
import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;

import net.minidev.json.JSONObject;

public class BackendClientRestoreData
        implements Parcelable, Serializable {

    private SessionData sessionData;
    private BackendURL backendURL;

    public BackendClientRestoreData(final SessionData sessionData, final BackendURL backendURL) {
        this.sessionData = sessionData;
        this.backendURL = backendURL;
    }

    public SessionData getSessionData() {
        return this.sessionData;
    }

    public void setSessionData(final SessionData sessionData) {
        this.sessionData = sessionData;
    }

    public BackendURL getBackendURL() {
        return this.backendURL;
    }

    public void setBackendURL(final BackendURL backendURL) {
        this.backendURL = backendURL;
    }

    @Override
    public String toString() {
        return "BackendClientRestoreData{" +
                "sessionData=" + this.sessionData +
                ", backendURL=" + this.backendURL +
                '}';
    }

    /**
     * Calls toJSON on both fields, so both must be non-null or a NullPointerException is thrown.
     */
    public JSONObject toJSON() {
        final JSONObject res = new JSONObject();

        res.put("sessionData", this.sessionData.toJSON());
        res.put("backendURL", this.backendURL.toJSON());

        return res;
    }

    /**
     * Reads back the keys toJSON writes and leaves the nested decoding to SessionData and
     * BackendURL.
     */
    public static BackendClientRestoreData parseFromJSON(final JSONObject object) {
        final SessionData sessionData = SessionData.parseFromJSON(JSONHelper.takeJSON("sessionData", object));
        final BackendURL backendURL = BackendURL.parseFromJSON(JSONHelper.takeJSON("backendURL", object));

        return new BackendClientRestoreData(sessionData, backendURL);
    }

    @Override
    public int describeContents() {
        // Zero means the flattened form carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Writes sessionData before backendURL. The Parcel constructor reads them in that same
        // order, and changing one order without the other would swap or corrupt the fields.
        dest.writeParcelable(this.sessionData, 0);
        dest.writeParcelable(this.backendURL, 0);
    }

    protected BackendClientRestoreData(final Parcel in) {
        // Each nested type's own class loader is passed so readParcelable can find that type's
        // CREATOR.
        this.sessionData = in.readParcelable(SessionData.class.getClassLoader());
        this.backendURL = in.readParcelable(BackendURL.class.getClassLoader());
    }

    /**
     * Android looks up this public static CREATOR field to rebuild instances from a Parcel. Both
     * callbacks delegate to the helper methods below.
     */
    public static final Parcelable.Creator<BackendClientRestoreData> CREATOR = new Parcelable.Creator<BackendClientRestoreData>() {
        @Override
        public BackendClientRestoreData createFromParcel(final Parcel source) {
            return createData(source);
        }

        public BackendClientRestoreData createData(final Parcel source) {
            return new BackendClientRestoreData(source);
        }

        @Override
        public BackendClientRestoreData[] newArray(final int size) {
            // Returns an array of the requested size whose entries are all null.
            return createArray(size);
        }

        public BackendClientRestoreData[] createArray(final int size) {
            return new BackendClientRestoreData[size];
        }
    };
}
