/*
 * Describes a request to buy time in the top, either for the current user or for another user
 * named by URL. Which constructor is used fixes forOtherUser, and parseFromJSON picks the
 * constructor from that flag. The object travels two ways: as JSON through toJSON and
 * parseFromJSON, and through an Android Parcel, whose write and read steps must keep the same
 * field order.
 */
package com.prinevo.neutrinosdk.server.workers.top.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.io.Serializable;

import net.minidev.json.JSONObject;

public class BuyPlaceInTopParam implements Parcelable, Serializable
{
    private TopUserSettings topUserSettings;
    private int amountOfSeconds;
    private String userURL;

    /**
     * Set only by the constructors; setUserURL leaves it unchanged.
     */
    private boolean forOtherUser;

    /**
     * Own-user form: userURL stays null and forOtherUser is false.
     */
    public BuyPlaceInTopParam(TopUserSettings topUserSettings, int amountOfSeconds)
    {
        this.topUserSettings = topUserSettings;
        this.amountOfSeconds = amountOfSeconds;
        forOtherUser = false;
    }

    /**
     * Other-user form: it sets forOtherUser to true.
     */
    public BuyPlaceInTopParam(TopUserSettings topUserSettings, int amountOfSeconds, String userURL)
    {
        this.topUserSettings = topUserSettings;
        this.amountOfSeconds = amountOfSeconds;
        this.userURL = userURL;
        forOtherUser = true;
    }

    public TopUserSettings getTopUserSettings()
    {
        return topUserSettings;
    }

    public void setTopUserSettings(TopUserSettings topUserSettings)
    {
        this.topUserSettings = topUserSettings;
    }

    public int getAmountOfSeconds()
    {
        return amountOfSeconds;
    }

    public void setAmountOfSeconds(int amountOfSeconds)
    {
        this.amountOfSeconds = amountOfSeconds;
    }

    public String getUserURL()
    {
        return userURL;
    }

    public void setUserURL(String userURL)
    {
        this.userURL = userURL;
    }

    @Override
    public String toString()
    {
        return "BuyPlaceInTopParam{" +
                "topUserSettings=" + topUserSettings +
                ", amountOfSeconds=" + amountOfSeconds +
                ", userURL='" + userURL + '\'' +
                '}';
    }

    /**
     * Writes userURL even in the own-user case, where it is normally null, and dereferences
     * topUserSettings, which must be non-null.
     */
    public JSONObject toJSON()
    {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("topUserSettings", topUserSettings.toJSON());
        jsonObject.put("amountOfSeconds", amountOfSeconds);
        jsonObject.put("userURL", userURL);
        jsonObject.put("forOtherUser", forOtherUser);

        return jsonObject;
    }

    /**
     * userURL is read only when forOtherUser is true. An own-user param that had a URL set through
     * the setter comes back without it, and a null flag throws NullPointerException when unboxed
     * in the if.
     */
    public static BuyPlaceInTopParam parseFromJSON(JSONObject jsonObject)
    {
        TopUserSettings topUserSettings = TopUserSettings.parseFromJSON(JSONHelper.takeJSON("topUserSettings", jsonObject));
        int amountOfSeconds = JSONHelper.takeInt("amountOfSeconds", jsonObject);

        Boolean forOtherUser = JSONHelper.takeBool("forOtherUser", jsonObject);


        if (forOtherUser)
        {
            String userURL = JSONHelper.takeString("userURL", jsonObject);
            return new BuyPlaceInTopParam(topUserSettings, amountOfSeconds, userURL);
        }
        else
        {
            return new BuyPlaceInTopParam(topUserSettings, amountOfSeconds);
        }
    }



    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * The order here (settings, seconds, URL, flag byte) must match the Parcel constructor
     * exactly, or the fields are read back into the wrong slots.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeParcelable(this.topUserSettings, 0);
        dest.writeInt(this.amountOfSeconds);
        dest.writeString(this.userURL);
        // The boolean is stored as a byte, 1 or 0, and the reader treats any non-zero byte as
        // true.
        dest.writeByte(this.forOtherUser ? (byte) 1 : (byte) 0);
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<BuyPlaceInTopParam> CREATOR = new Parcelable.Creator<BuyPlaceInTopParam>()
    {
        @Override
        public BuyPlaceInTopParam createFromParcel(Parcel source)
        {
            return new BuyPlaceInTopParam(source);
        }

        @Override
        public BuyPlaceInTopParam[] newArray(int size)
        {
            return new BuyPlaceInTopParam[size];
        }
    };

    /**
     * Reads fields in the same order writeToParcel wrote them; the TopUserSettings class loader is
     * passed so its Parcelable can be found.
     */
    protected BuyPlaceInTopParam(Parcel in)
    {
        this.topUserSettings = in.readParcelable(TopUserSettings.class.getClassLoader());
        this.amountOfSeconds = in.readInt();
        this.userURL = in.readString();
        this.forOtherUser = in.readByte() != 0;
    }

}
