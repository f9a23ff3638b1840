/*
 * Checks TextByRegionParser.parseOrNull as used to split a script error into the exception class
 * name and its message.
 */
package com.prinevo.neutrinosdk.utils.parse.region;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * The split MethodWrapper makes of a script error "fully.qualified.Class: message".
 */
public class TextByRegionParserTest {

    @Test
    public void splitsAtTheFirstMarker() {
        String details = "java.io.IOException: timeout: 10 s";
        // From start 0 up to the first ":" gives the class name; the text after the first ": "
        // gives the message, so later colons stay in it; a marker followed by nothing gives an
        // empty string, not null.
        assertEquals("java.io.IOException", TextByRegionParser.parseOrNull(0, ":", details));
        assertEquals("timeout: 10 s", TextByRegionParser.parseOrNull(": ", details));
        assertEquals("", TextByRegionParser.parseOrNull(": ", "x: "));
    }

    @Test
    public void absentMarkerGivesNull() {
        assertNull(TextByRegionParser.parseOrNull(0, ":", "no marker"));
        assertNull(TextByRegionParser.parseOrNull(": ", "no marker"));
    }
}
