/*
 * Outcome of a follow-user attempt, as an enum where only some constants carry extra data: OK can
 * hold the followed user's UserData and USER_NOT_FOLLOWED_ERROR a source string. The base
 * accessors throw UnsupportedOperationException, so a caller must check which constant it has
 * before using them. The setters return the constant itself so they can be chained.
 */
package com.prinevo.neutrinosdk.site.data.result;

import com.prinevo.neutrinosdk.site.data.UserData;

public enum FollowUserResult
{
    OK {
        // This field lives on the single shared OK constant, so it keeps the last value given to
        // setUserData until the next call replaces it.
        private UserData userData;

        @Override
        public UserData getUserData() {
            return userData;
        }

        @Override
        public FollowUserResult setUserData(UserData userData) {
            this.userData = userData;
            return this;
        }

        @Override
        public String toString() {
            return super.toString() + " {userData=" + userData + "} ";
        }
    },
    ALREADY_FOLLOWING,
    USER_PAGE_IS_PRIVATE,
    USER_NOT_FOLLOWED_ERROR {
        private String source;

        @Override
        public FollowUserResult setSource(String source) {
            this.source = source;
            return this;
        }

        @Override
        public String getSource() {
            return source;
        }

        @Override
        public String toString() {
            return super.toString() + " {source='" + source + "'} ";
        }
    },
    NOT_AUTHENTICATED;

    public UserData getUserData()
    {
        throw new UnsupportedOperationException();
    }

    public FollowUserResult setUserData(UserData userData)
    {
        throw new UnsupportedOperationException();
    }

    public FollowUserResult setSource(String source)
    {
        throw new UnsupportedOperationException();
    }

    public String getSource()
    {
        throw new UnsupportedOperationException();
    }
}
