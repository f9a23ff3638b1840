package com.prinevo.neutrinosdk.utils.parse.region;

/**
 * Cuts a region out of a text by markers. The parseOrNull variants return null instead of
 * throwing when a marker is absent.
 */
public class TextByRegionParser {

    /**
     * The text from index start up to the first endMarker found at or after start, e.g.
     * (0, ":", "a: b: c") gives "a".
     */
    public static String parseOrNull(int start, String endMarker, String text) {
        if (text == null || start < 0 || start > text.length()) {
            return null;
        }
        int end = text.indexOf(endMarker, start);
        if (end < 0) {
            return null;
        }
        return text.substring(start, end);
    }

    /**
     * The rest of the text after the first startMarker, e.g. (": ", "a: b: c") gives "b: c".
     */
    public static String parseOrNull(String startMarker, String text) {
        if (text == null) {
            return null;
        }
        int start = text.indexOf(startMarker);
        if (start < 0) {
            return null;
        }
        return text.substring(start + startMarker.length());
    }
}
