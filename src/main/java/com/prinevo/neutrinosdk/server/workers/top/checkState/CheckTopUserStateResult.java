/*
 * Lists the outcomes of a top-state check as an enum whose order the parser relies on: OK is 0,
 * IO_EXCEPTION 1 and BACKEND_EXCEPTION 2, taken straight from the response code. Only OK carries
 * data, a UserTopState stored on the constant itself, and the base methods throw
 * UnsupportedOperationException for the others. As with any enum, each constant is one shared
 * instance, so a later parse replaces the stored state or throwable.
 */
package com.prinevo.neutrinosdk.server.workers.top.checkState;

import com.prinevo.neutrinosdk.server.workers.top.data.UserTopState;

public enum CheckTopUserStateResult
{
    OK
            {
                private UserTopState userTopState;

                @Override
                public CheckTopUserStateResult setUserTopState(UserTopState userTopState)
                {
                    this.userTopState = userTopState;

                    return this;
                }

                @Override
                public UserTopState getUserTopState()
                {
                    return userTopState;
                }

                // Names the response key, "userTopState", that the parser reads for OK.
                @Override
                public String getDataName()
                {
                    return "userTopState";
                }

                @Override
                public String toString()
                {
                    return "CheckTopUserStateResult.OK {userTopState=" + userTopState + "} ";
                }
            },

    IO_EXCEPTION,

    BACKEND_EXCEPTION;

    private Throwable throwable;

    /**
     * Throws when no throwable was set, rather than returning null.
     */
    public Throwable getThrowable()
    {
        if (throwable == null)
        {
            throw new UnsupportedOperationException("No exception, nothing to get!");
        }

        return throwable;
    }

    public CheckTopUserStateResult setThrowable(Throwable throwable)
    {
        this.throwable = throwable;
        return this;
    }

    public CheckTopUserStateResult setUserTopState(UserTopState userTopState)
    {
        throw new UnsupportedOperationException();
    }

    public UserTopState getUserTopState()
    {
        throw new UnsupportedOperationException();
    }

    public String getDataName()
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Shows the throwable and then the constant name from Enum.toString, e.g.
     * "CheckTopUserStateResult{throwable=null} BACKEND_EXCEPTION".
     */
    @Override
    public String toString()
    {
        return "CheckTopUserStateResult{" +
                "throwable=" + throwable +
                "} " + super.toString();
    }
}
