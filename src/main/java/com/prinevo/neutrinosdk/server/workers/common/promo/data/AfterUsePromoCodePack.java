/*
 * Holds what the backend returns after a promo code is used: updated user points and the benefits
 * gained. It can be parsed from JSON, passed between Android components as a Parcelable, or
 * serialized with Java serialization.
 */
package com.prinevo.neutrinosdk.server.workers.common.promo.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.prinevo.neutrinosdk.server.workers.common.points.UserPointsData;
import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;

import net.minidev.json.JSONObject;

public class AfterUsePromoCodePack implements Parcelable, Serializable {
    private UserPointsData userPointsData;
    private GotBenefits gotBenefits;

    public AfterUsePromoCodePack(UserPointsData userPointsData, GotBenefits gotBenefits) {
        this.userPointsData = userPointsData;
        this.gotBenefits = gotBenefits;
    }

    public UserPointsData getUserPointsData() {
        return userPointsData;
    }

    public void setUserPointsData(UserPointsData userPointsData) {
        this.userPointsData = userPointsData;
    }

    public GotBenefits getGotBenefits() {
        return gotBenefits;
    }

    public void setGotBenefits(GotBenefits gotBenefits) {
        this.gotBenefits = gotBenefits;
    }

    /**
     * Reads the two nested objects under "userPointsData" and "gotBenefits" and hands each one to
     * the parse method of its own type.
     */
    public static AfterUsePromoCodePack parseFromJSON(JSONObject jsonObject) {
        UserPointsData userPointsData = UserPointsData.parseFromJSON(JSONHelper.takeJSON("userPointsData", jsonObject));
        GotBenefits gotBenefits = GotBenefits.parseFromJSON(JSONHelper.takeJSON("gotBenefits", jsonObject));
        return new AfterUsePromoCodePack(userPointsData, gotBenefits);
    }

    @Override
    public String toString() {
        return "AfterUsePromoCodePack{" +
                "userPointsData=" + userPointsData +
                ", gotBenefits=" + gotBenefits +
                '}';
    }


    /**
     * Returns 0 because no file descriptors are written to the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Writes each field as a Serializable, so UserPointsData and GotBenefits must both be
     * Serializable. The write order here must match the read order in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this.userPointsData);
        dest.writeSerializable(this.gotBenefits);
    }


    /**
     * Lets Android rebuild instances from a parcel by delegating to the protected Parcel
     * constructor.
     */
    public static final Creator<AfterUsePromoCodePack> CREATOR = new Creator<AfterUsePromoCodePack>() {
        @Override
        public AfterUsePromoCodePack createFromParcel(Parcel source) {
            return new AfterUsePromoCodePack(source);
        }


        @Override
        public AfterUsePromoCodePack[] newArray(int size) {
            return new AfterUsePromoCodePack[size];
        }
    };


    /**
     * Reads the fields in the order writeToParcel wrote them and casts each back to its type.
     * Swapping the order on either side would cause a ClassCastException.
     */
    protected AfterUsePromoCodePack(Parcel in) {
        this.userPointsData = (UserPointsData) in.readSerializable();
        this.gotBenefits = (GotBenefits) in.readSerializable();
    }
}
