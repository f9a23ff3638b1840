package com.prinevo.neutrinosdk.utils.parse.region;

import com.prinevo.neutrinosdk.utils.parse.core.ParseException;

/**
 * The text region between the expected markers was not found.
 */
public class TextByRegionParseException extends ParseException {
    public TextByRegionParseException(String detailMessage) {
        super(detailMessage);
    }
}
