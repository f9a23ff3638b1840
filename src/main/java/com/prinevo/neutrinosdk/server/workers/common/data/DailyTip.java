/*
 * Holds a tip with an int id and a text string. It is built from JSON and passed between Android
 * components as a Parcel. writeToParcel and the Parcel constructor must handle the fields in the
 * same order: the id as an int, then the text as a string.
 */
package com.prinevo.neutrinosdk.server.workers.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;

import net.minidev.json.JSONObject;

public class DailyTip implements Parcelable, Serializable {
    private int id;
    private String text;

    public DailyTip() {}

    public DailyTip(int id, String text) {
        this.id = id;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return "DailyTip{" +
                "id=" + id +
                ", text='" + text + '\'' +
                '}';
    }

    /**
     * Reads "id" as an int and "text" as a string through JSONHelper.
     */
    public static DailyTip parseFromJSON(JSONObject jsonObject){
        int id = JSONHelper.takeInt("id", jsonObject);
        String text = JSONHelper.takeString("text", jsonObject);
        return new DailyTip(id, text);
    }

    @Override
    public int describeContents() {
        // Returns 0 because only an int and a string are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.text);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Reordering either side
     * shifts every later value.
     */
    protected DailyTip(Parcel in) {
        this.id = in.readInt();
        this.text = in.readString();
    }

    /**
     * The Android framework uses CREATOR to rebuild DailyTip objects from a Parcel.
     * createFromParcel and newArray pass their work to the two helper methods above them.
     */
    public static final Creator<DailyTip> CREATOR = new Creator<DailyTip>() {
        public DailyTip parseFromParcel(Parcel source) {return new DailyTip(source);}

        public DailyTip[] createTipArray(int size) {return new DailyTip[size];}

        @Override
        public DailyTip createFromParcel(Parcel source) {return parseFromParcel(source);}

        @Override
        public DailyTip[] newArray(int size) {return createTipArray(size);}
    };
}
