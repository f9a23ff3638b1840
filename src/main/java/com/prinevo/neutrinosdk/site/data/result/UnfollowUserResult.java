/*
 * Outcome of an unfollow attempt; only ERROR can hold a source string, and for the other three
 * constants the base accessors throw UnsupportedOperationException.
 */
package com.prinevo.neutrinosdk.site.data.result;

public enum UnfollowUserResult
{
    OK,
    ALREADY_NOT_FOLLOWING,
    INVALID_PROFILE,
    ERROR {
        private String source;

        @Override
        public UnfollowUserResult setSource(String source)
        {
            this.source = source;
            return this;
        }

        @Override
        public String getSource()
        {
            return source;
        }

        @Override
        public String toString()
        {
            // The enum name comes last through super.toString(), so an ERROR prints its source and
            // then ERROR.
            return "$classname{" +
                           "source='" + source + '\'' +
                           '}' + " " + super.toString();
        }
    };

    public UnfollowUserResult setSource(String source)
    {
        throw new UnsupportedOperationException();
    }

    public String getSource()
    {
        throw new UnsupportedOperationException();
    }
}
