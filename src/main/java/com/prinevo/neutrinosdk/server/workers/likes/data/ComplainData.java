/*
 * Holds the two integer ids of a complaint, an order id and a reason id, so it can pass between
 * Android components as a Parcelable as well as through Java serialization. writeToParcel writes
 * orderId and then complainReasonId, and the Parcel constructor used by CREATOR reads them back in
 * that same order.
 */
package com.prinevo.neutrinosdk.server.workers.likes.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ComplainData implements Parcelable, Serializable {

    private int orderId;
    private int complainReasonId;

    public ComplainData() {
    }

    public ComplainData(int orderId, int complainReasonId) {
        this.orderId = orderId;
        this.complainReasonId = complainReasonId;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public int getComplainReasonId() {
        return complainReasonId;
    }

    public void setComplainReasonId(int complainReasonId) {
        this.complainReasonId = complainReasonId;
    }

    @Override
    public String toString() {
        return "ComplainData{" +
                "orderId=" + orderId +
                ", complainReasonId=" + complainReasonId +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the read order in the Parcel constructor; swapping either
        // side would silently swap the two ids on the receiving end.
        dest.writeInt(this.orderId);
        dest.writeInt(this.complainReasonId);
    }

    protected ComplainData(Parcel in) {
        this.orderId = in.readInt();
        this.complainReasonId = in.readInt();
    }

    /**
     * Android finds this field by name to rebuild instances from a Parcel and to allocate typed
     * arrays of them.
     */
    public static final Creator<ComplainData> CREATOR = new Creator<ComplainData>() {
        @Override
        public ComplainData createFromParcel(Parcel source) {
            return new ComplainData(source);
        }

        @Override
        public ComplainData[] newArray(int size) {
            return new ComplainData[size];
        }
    };
}
