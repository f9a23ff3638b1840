/*
 * Holds whether the daily bonus can be taken now and how many seconds remain until the next one.
 * It moves that pair between JSON, Android Parcels and Java serialization. parseFromJSON and
 * toJSON both use the keys "canGetDailyBonus" and "remainsSecondsToNext", so a value written by
 * one can be read back by the other.
 */
package com.prinevo.neutrinosdk.server.workers.common.bonus.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;

import net.minidev.json.JSONObject;

public class DailyBonusState implements Parcelable, Serializable {

    private boolean canGetDailyBonus;
    private long remainsSecondsToNext;

    public DailyBonusState(boolean canGetDailyBonus, long remainsSecondsToNext) {
        this.canGetDailyBonus = canGetDailyBonus;
        this.remainsSecondsToNext = remainsSecondsToNext;
    }

    public boolean isCanGetDailyBonus() {
        return canGetDailyBonus;
    }

    public void setCanGetDailyBonus(boolean canGetDailyBonus) {
        this.canGetDailyBonus = canGetDailyBonus;
    }

    public long getRemainsSecondsToNext() {
        return remainsSecondsToNext;
    }

    public void setRemainsSecondsToNext(long remainsSecondsToNext) {
        this.remainsSecondsToNext = remainsSecondsToNext;
    }

    @Override
    public String toString() {
        return "DailyBonusState{" +
                "canGetDailyBonus=" + canGetDailyBonus +
                ", remainsSecondsToNext=" + remainsSecondsToNext +
                '}';
    }

    public static DailyBonusState parseFromJSON(JSONObject json) {
        return new DailyBonusState
                (JSONHelper.takeBool("canGetDailyBonus", json), JSONHelper.takeLong("remainsSecondsToNext", json));
    }

    public JSONObject toJSON() {
        JSONObject object = new JSONObject();
        object.put("canGetDailyBonus", canGetDailyBonus);
        object.put("remainsSecondsToNext", remainsSecondsToNext);
        return object;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is written as a byte, 1 for true and 0 for false, followed by the long. The
        // Parcel constructor below must read the fields in this same order.
        dest.writeByte(this.canGetDailyBonus ? (byte) 1 : (byte) 0);
        dest.writeLong(this.remainsSecondsToNext);
    }

    protected DailyBonusState(Parcel in) {
        // Any non-zero byte reads back as true.
        this.canGetDailyBonus = in.readByte() != 0;
        this.remainsSecondsToNext = in.readLong();
    }

    /**
     * Parcelable requires this static CREATOR so Android can rebuild instances through the Parcel
     * constructor and allocate arrays of them.
     */
    public static final Creator<DailyBonusState> CREATOR = new Creator<DailyBonusState>() {
        @Override
        public DailyBonusState createFromParcel(Parcel source) {
            return new DailyBonusState(source);
        }

        @Override
        public DailyBonusState[] newArray(int size) {
            return new DailyBonusState[size];
        }
    };
}
