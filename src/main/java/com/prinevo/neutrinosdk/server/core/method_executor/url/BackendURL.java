/*
 * Combines a server type and an API version into a base URL string, and carries that pair through
 * JSON, an Android Parcel or Java serialization. JSON and the Parcel both store the type as its
 * enum ordinal. Reordering or inserting BackendServerType constants therefore changes what stored
 * values decode to.
 */
package com.prinevo.neutrinosdk.server.core.method_executor.url;

import android.os.Parcel;
import android.os.Parcelable;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;

import net.minidev.json.JSONObject;

public class BackendURL implements Parcelable, Serializable {
    private BackendServerType serverType;

    private int version;

    public BackendURL(BackendServerType backendServerType, int version) {
        this.serverType = backendServerType;
        this.version = version;
    }

    public String getURL() {
        return formatVersionedUrl(serverType.getLink(), version);
    }

    private static String formatVersionedUrl(final String urlName, final int version) {
        return String.format("%sv%s", urlName, version);
    }

    /**
     * JSON
     */

    public JSONObject toJSON() {
        JSONObject obj = new JSONObject();
        obj.put("backendServerType", this.serverType.ordinal());
        obj.put("version", this.version);
        return obj;
    }

    public static BackendURL parseFromJSON(JSONObject obj) {
        int serverType = JSONHelper.takeInt("backendServerType", obj);
        int version = JSONHelper.takeInt("version", obj);
        // An ordinal outside the enum's range throws ArrayIndexOutOfBoundsException here.
        return new BackendURL(BackendServerType.values()[serverType], version);
    }

    /**
     * Object class
     */

    @Override
    public String toString() {
        return "BackendURL{" +
                "backendServerType=" + serverType +
                ", version=" + version +
                '}';
    }

    /**
     * Parcelable:
     */

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // -1 stands for a null type; the Parcel constructor below reads the fields back in this
        // same order.
        dest.writeInt(this.serverType == null ? -1 : this.serverType.ordinal());
        dest.writeInt(this.version);
    }

    protected BackendURL(Parcel in) {
        int tmpBackendServerType = in.readInt();
        this.serverType = tmpBackendServerType == -1 ? null : BackendServerType.values()[tmpBackendServerType];
        this.version = in.readInt();
    }

    /**
     * Android's Parcelable contract looks up this static field to rebuild instances from a Parcel.
     */
    public static final Creator<BackendURL> CREATOR = new Creator<BackendURL>() {
        @Override
        public BackendURL createFromParcel(Parcel source) {
            return new BackendURL(source);
        }

        @Override
        public BackendURL[] newArray(int size) {
            return new BackendURL[size];
        }
    };
}
