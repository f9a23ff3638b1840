/*
 * Models every outcome of a top-place purchase as an enum whose declaration order is the wire
 * format: the parser picks a constant by indexing values() with the response code, so OK is 0,
 * NOT_ENOUGH_POINTS 1, NOT_ENOUGH_ENERGY 2, and so on up to BACKEND_EXCEPTION at 8. Constants that
 * carry data override the matching setter, getter and getDataName, while the base versions throw
 * UnsupportedOperationException. Because each constant is one shared instance, setting a payload
 * or throwable overwrites whatever an earlier result stored on that constant.
 */
package com.prinevo.neutrinosdk.server.workers.top.buy;

import com.prinevo.neutrinosdk.server.workers.common.points.UserPointsData;
import com.prinevo.neutrinosdk.server.workers.top.data.AfterBuyPlaceInTopPack;

public enum BuyPlaceInTopResult
{
    /**
     * Ordinal 0; the parser fills its pack from the JSON key returned by getDataName.
     */
    OK
            {
                private AfterBuyPlaceInTopPack afterBuyPlaceInTopPack;

                @Override
                public BuyPlaceInTopResult setAfterBuyPlaceInTopPack(AfterBuyPlaceInTopPack afterBuyPlaceInTopPack)
                {
                    this.afterBuyPlaceInTopPack = afterBuyPlaceInTopPack;

                    return this;
                }

                @Override
                public AfterBuyPlaceInTopPack getAfterBuyPlaceInTopPack()
                {
                    return afterBuyPlaceInTopPack;
                }

                // Key the parser reads from the response body to build the AfterBuyPlaceInTopPack.
                @Override
                public String getDataName()
                {
                    return "afterBuyPlaceInTopPack";
                }

                @Override
                public String toString()
                {
                    return "BuyPlaceInTopResult.OK {pack=" + afterBuyPlaceInTopPack + "} ";
                }
            },

    /**
     * Ordinal 1; it shares the "userPointsData" key and parsing branch with NOT_ENOUGH_ENERGY.
     */
    NOT_ENOUGH_POINTS
            {
                private UserPointsData userPointsData;

                @Override
                public BuyPlaceInTopResult setUserPointsData(UserPointsData userPointsData)
                {
                    this.userPointsData = userPointsData;

                    return this;
                }

                @Override
                public UserPointsData getUserPointsData()
                {
                    return userPointsData;
                }

                @Override
                public String getDataName()
                {
                    return "userPointsData";
                }

                @Override
                public String toString()
                {
                    return "BuyPlaceInTopResult.NOT_ENOUGH_POINTS {userPointsData=" + userPointsData + "} ";
                }
            },

    /**
     * Ordinal 2. It has no toString override, so it prints through the base version, e.g.
     * "BuyPlaceInTopResult{throwable=null} NOT_ENOUGH_ENERGY".
     */
    NOT_ENOUGH_ENERGY
            {
                private UserPointsData userPointsData;

                @Override
                public BuyPlaceInTopResult setUserPointsData(UserPointsData userPointsData)
                {
                    this.userPointsData = userPointsData;

                    return this;
                }

                @Override
                public UserPointsData getUserPointsData()
                {
                    return userPointsData;
                }

                @Override
                public String getDataName()
                {
                    return "userPointsData";
                }
            },

    /**
     * The constants from here on carry no payload, so the parser returns them as selected;
     * inserting a constant above any of them shifts every later response code.
     */
    INVALID_NAME,

    NO_SUCH_OTHER_USER,

    NO_SUCH_ASK_FM_USER_EXCEPTION,

    PARSE_EXCEPTION,

    IO_EXCEPTION,

    BACKEND_EXCEPTION;

    /**
     * Held per constant, and thus shared by every use of that constant.
     */
    private Throwable throwable;

    /**
     * Throws instead of returning null, so callers may only ask for the throwable after one has
     * been set.
     */
    public Throwable getThrowable()
    {
        if (throwable == null)
        {
            throw new UnsupportedOperationException("No exception, nothing to get!");
        }

        return throwable;
    }

    /**
     * Returns this so a constant can be tagged and returned in one expression.
     */
    public BuyPlaceInTopResult setThrowable(Throwable throwable)
    {
        this.throwable = throwable;
        return this;
    }

    /**
     * Default for constants without a pack; only OK overrides it.
     */
    public BuyPlaceInTopResult setAfterBuyPlaceInTopPack(AfterBuyPlaceInTopPack afterBuyPlaceInTopPack)
    {
        throw new UnsupportedOperationException();
    }

    public AfterBuyPlaceInTopPack getAfterBuyPlaceInTopPack()
    {
        throw new UnsupportedOperationException();
    }

    public BuyPlaceInTopResult setUserPointsData(UserPointsData userPointsData)
    {
        throw new UnsupportedOperationException();
    }

    public UserPointsData getUserPointsData()
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Only constants with a payload override this; calling it on any other constant throws.
     */
    public String getDataName()
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Enum.toString yields the constant's name, so this prints the throwable followed by, for
     * example, "IO_EXCEPTION".
     */
    @Override
    public String toString()
    {
        return "BuyPlaceInTopResult{" +
                "throwable=" + throwable +
                "} " + super.toString();
    }
}
