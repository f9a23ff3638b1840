/*
 * Checked exception for a missing user; it builds a default message from the user URL.
 */
package com.prinevo.neutrinosdk.site.exceptions.logic;

public class NoSuchUserException extends InstagramClientException
{
    private String userURL;

    public NoSuchUserException(String userURL)
    {
        this.userURL = userURL;
    }

    @Override
    public String getMessage()
    {
        // The only constructor passes no message, so the formatted text with the URL is what gets
        // returned.
        return super.getMessage() == null ? String.format("User '%s' doesn't exist!", userURL) : super.getMessage();
    }
}
