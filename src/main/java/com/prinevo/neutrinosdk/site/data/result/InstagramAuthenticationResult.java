/*
 * Outcome of an Instagram login attempt. Any constant can carry a Throwable, but only OK can also
 * carry the resulting UserAccount. Every other constant answers the account accessors with
 * UnsupportedOperationException. The setters return the constant for chaining.
 */
package com.prinevo.neutrinosdk.site.data.result;

import com.prinevo.neutrinosdk.clients.data.UserAccount;

public enum InstagramAuthenticationResult
{
    OK {
        private UserAccount userAccount;

        @Override
        public InstagramAuthenticationResult setUserAccount(UserAccount socialAccount)
        {
            this.userAccount = socialAccount;
            return this;
        }

        @Override
        public UserAccount getUserAccount()
        {
            return userAccount;
        }

        @Override
        public String toString()
        {
            // Here super.toString() is the enum-level override, so OK prints its account, then the
            // throwable text, and ends with the name OK.
            return "$classname{" +
                           "userAccount='" + userAccount + '\'' +
                           "} " + super.toString();
        }
    },
    WRONG_LOGIN_DATA,
    NOT_AUTHENTICATED,
    UNEXPECTED_ERROR;

    private Throwable throwable;

    public InstagramAuthenticationResult setUserAccount(UserAccount socialAccount)
    {
        throw new UnsupportedOperationException();
    }

    public UserAccount getUserAccount()
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Throws instead of returning null, so a caller may only use this after setThrowable has
     * stored a non-null value on the same constant.
     */
    public Throwable getThrowable()
    {
        if (throwable == null)
        {
            throw new UnsupportedOperationException("No exception, nothing to get!");
        }
        return throwable;
    }

    public InstagramAuthenticationResult setThrowable(Throwable throwable)
    {
        this.throwable = throwable;
        return this;
    }

    @Override
    public String toString()
    {
        return "InstagramAuthenticationResult{" +
                       "throwable=" + throwable +
                       "} " + super.toString();
    }
}
