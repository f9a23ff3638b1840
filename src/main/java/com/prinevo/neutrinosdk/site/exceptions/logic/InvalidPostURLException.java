/*
 * Checked exception for a rejected post URL; it builds its message from the URL and, when one was
 * given, from the pattern the URL failed to match.
 */
package com.prinevo.neutrinosdk.site.exceptions.logic;

public class InvalidPostURLException extends InstagramClientException {

    private String questionURL;
    private String checkPattern;

    public InvalidPostURLException(String questionURL, String checkPattern) {
        this.questionURL = questionURL;
        this.checkPattern = checkPattern;
    }

    public InvalidPostURLException(String questionURL) {
        this.questionURL = questionURL;
    }

    @Override
    public String getMessage()
    {
        // With no pattern, as after the one-argument constructor, the message only says that the
        // URL is invalid.
        return checkPattern != null
                ? String.format("QuestionURL: '%s' does not match pattern: '%s'", questionURL, checkPattern)
                : String.format("QuestionURL: '%s' is invalid!", questionURL);
    }
}
