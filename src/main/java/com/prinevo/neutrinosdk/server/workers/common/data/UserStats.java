/*
 * Carries a snapshot of a user as JSON and as an Android Parcel: site id, counters data, app
 * version, a real-device flag, device id, avatar URL, language, country, name and last post time.
 * toJSON and parseFromJSON use keys equal to the field names. writeToParcel and the Parcel
 * constructor must list the fields in the same order. The counters data is nested: in JSON it goes
 * through CountersData's own toJSON and parseFromJSON, and in a Parcel it is written as a
 * Parcelable.
 */
package com.prinevo.neutrinosdk.server.workers.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.prinevo.neutrinosdk.site.data.CountersData;
import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;

import net.minidev.json.JSONObject;

public class UserStats implements Parcelable, Serializable {
    /**
     * Stored as a long and written as a long both to JSON and to the Parcel.
     */
    private long siteId;
    private CountersData countersData;
    private String appVersion;
    /**
     * Two setters, setIsRealDevice and setRealDevice, both assign this same field.
     */
    private boolean isRealDevice;
    private String deviceId;
    private String avatarURL;
    private String language;
    private String country;
    private String name;
    /**
     * Kept as a long. In JSON it is read back with JSONHelper.takeLong.
     */
    private long lastPostPublishedTime;

    /**
     * Leaves the numbers at 0, the flag false and every reference null.
     */
    public UserStats() { }

    /**
     * Arguments follow field order, which is also the order used by parseFromJSON and the Parcel
     * methods.
     */
    public UserStats(long siteId, CountersData countersData, String appVersion, boolean isRealDevice, String deviceId, String avatarURL, String language, String country, String name, long lastPostPublishedTime) {
        this.siteId = siteId;
        this.countersData = countersData;
        this.appVersion = appVersion;
        this.isRealDevice = isRealDevice;
        this.deviceId = deviceId;
        this.avatarURL = avatarURL;
        this.language = language;
        this.country = country;
        this.name = name;
        this.lastPostPublishedTime = lastPostPublishedTime;
    }

    public long getSiteId() {
        return siteId;
    }

    public void setSiteId(long siteId) {
        this.siteId = siteId;
    }

    public CountersData getCountersData() {
        return countersData;
    }

    public void setCountersData(CountersData countersData) {
        this.countersData = countersData;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public boolean isRealDevice() {
        return isRealDevice;
    }

    /**
     * Has the same effect as setRealDevice below.
     */
    public void setIsRealDevice(boolean isRealDevice) {
        this.isRealDevice = isRealDevice;
    }

    public String getAvatarURL() {
        return avatarURL;
    }

    public void setAvatarURL(String avatarURL) {
        this.avatarURL = avatarURL;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Has the same effect as setIsRealDevice above.
     */
    public void setRealDevice(boolean realDevice) {
        isRealDevice = realDevice;
    }

    public long getLastPostPublishedTime() {
        return lastPostPublishedTime;
    }

    public void setLastPostPublishedTime(long lastPostPublishedTime) {
        this.lastPostPublishedTime = lastPostPublishedTime;
    }

    @Override
    public String toString() {
        return "UserStats{" +
                "siteId=" + siteId +
                ", countersData=" + countersData +
                ", appVersion='" + appVersion + '\'' +
                ", isRealDevice=" + isRealDevice +
                ", deviceId='" + deviceId + '\'' +
                ", avatarURL='" + avatarURL + '\'' +
                ", language='" + language + '\'' +
                ", country='" + country + '\'' +
                ", name='" + name + '\'' +
                ", lastPostPublishedTime=" + lastPostPublishedTime +
                '}';
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("siteId", siteId);
        // countersData must be non-null here, because its toJSON is called directly.
        jsonObject.put("countersData", countersData.toJSON());
        jsonObject.put("appVersion", appVersion);
        jsonObject.put("isRealDevice", isRealDevice);
        jsonObject.put("deviceId", deviceId);
        jsonObject.put("avatarURL", avatarURL);
        jsonObject.put("language", language);
        jsonObject.put("country", country);
        jsonObject.put("name", name);
        jsonObject.put("lastPostPublishedTime", lastPostPublishedTime);
        return jsonObject;
    }

    public static UserStats parseFromJSON(JSONObject jsonObject) {
        // Reads siteId through its text form, so either a JSON number or a numeric string works.
        // For example, the Integer 42 becomes "42" and then 42L. A missing key becomes "null",
        // which Long.parseLong rejects with NumberFormatException.
        long siteId = Long.parseLong(String.valueOf(jsonObject.get("siteId")));
        // The value must be a JSON object, or the cast throws. The nested object is parsed by
        // CountersData.
        CountersData countersData = CountersData.parseFromJSON((JSONObject) jsonObject.get("countersData"));
        // This field and the text fields below it are cast straight to String. A missing key gives
        // null, and a value of another type throws ClassCastException.
        String appVersion = (String) jsonObject.get("appVersion");
        // Read as a Boolean object and unboxed when it is passed to the constructor, so the key
        // must hold a JSON boolean.
        Boolean isRealDevice = (Boolean)jsonObject.get("isRealDevice");
        String deviceId = (String) jsonObject.get("deviceId");
        String avatarURL = (String) jsonObject.get("avatarURL");
        String language = (String) jsonObject.get("language");
        String country = (String) jsonObject.get("country");
        // A missing or null name stays null; any other value is turned into its text.
        String name = jsonObject.get("name") == null ? null : String.valueOf(jsonObject.get("name"));
        // The last post time is read through JSONHelper rather than cast directly.
        long lastPostPublishedTime = JSONHelper.takeLong("lastPostPublishedTime", jsonObject);
        return new UserStats(siteId, countersData, appVersion, isRealDevice, deviceId, avatarURL, language, country, name, lastPostPublishedTime);
    }

    @Override
    public int describeContents() {
        // Returns 0 because only numbers, strings and a nested Parcelable are written, with no
        // file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.siteId);
        // countersData is written as a Parcelable with the same flags. The reader restores it
        // using CountersData's class loader.
        dest.writeParcelable(this.countersData, flags);
        dest.writeString(this.appVersion);
        // A Parcel has no boolean write here, so the flag is stored as one byte: 1 for true and 0
        // for false. The reader treats any non-zero byte as true.
        dest.writeByte(this.isRealDevice ? (byte) 1 : (byte) 0);
        dest.writeString(this.deviceId);
        dest.writeString(this.avatarURL);
        dest.writeString(this.language);
        dest.writeString(this.country);
        dest.writeString(this.name);
        dest.writeLong(this.lastPostPublishedTime);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Adding or moving a field on
     * one side only shifts every later value.
     */
    protected UserStats(Parcel in) {
        this.siteId = in.readLong();
        // Passing CountersData's class loader lets the Parcel find that class when it rebuilds the
        // nested object.
        this.countersData = in.readParcelable(CountersData.class.getClassLoader());
        this.appVersion = in.readString();
        this.isRealDevice = in.readByte() != 0;
        this.deviceId = in.readString();
        this.avatarURL = in.readString();
        this.language = in.readString();
        this.country = in.readString();
        this.name = in.readString();
        this.lastPostPublishedTime = in.readLong();
    }

    /**
     * The Android framework uses CREATOR to rebuild UserStats objects from a Parcel.
     * createFromParcel and newArray pass their work to the two helper methods declared first.
     */
    public static final Creator<UserStats> CREATOR = new Creator<UserStats>() {
        public UserStats parseFromParcel(Parcel source) {return new UserStats(source);}

        public UserStats[] createStatsArray(int size) {return new UserStats[size];}

        @Override
        public UserStats createFromParcel(Parcel source) {return parseFromParcel(source);}

        @Override
        public UserStats[] newArray(int size) {return createStatsArray(size);}
    };
}
