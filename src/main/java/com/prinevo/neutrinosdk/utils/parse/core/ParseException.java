package com.prinevo.neutrinosdk.utils.parse.core;

/**
 * Checked failure to read expected data from a text or JSON source. The (String) constructor is
 * public, so MethodWrapper can rebuild it by reflection from a script error.
 */
public class ParseException extends Exception {
    public ParseException() {
    }

    public ParseException(String detailMessage) {
        super(detailMessage);
    }

    public ParseException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
