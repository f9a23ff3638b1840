package com.prinevo.neutrinosdk.utils.parse.pattern;

import com.prinevo.neutrinosdk.utils.parse.core.ParseException;

/**
 * No match for the expected pattern in the text.
 */
public class TextByPatternParseException extends ParseException {
    public TextByPatternParseException(String detailMessage) {
        super(detailMessage);
    }
}
