/*
 * Computes SHA-256 digests of UTF-8 text and formats bytes as lowercase hex.
 */
package com.dorteza.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringUtils {


    public static String sha256Hex(String input) throws NoSuchAlgorithmException {
        final MessageDigest digest = MessageDigest.getInstance("SHA-256");
        // The 32-byte digest becomes 64 hex characters.
        return hex(digest.digest(input.getBytes(Charset.forName("UTF-8"))));
    }


    public static String sha256(String input) throws NoSuchAlgorithmException {
        final MessageDigest digest = MessageDigest.getInstance("SHA-256");
        byte[] theByteArray = digest.digest(input.getBytes(Charset.forName("UTF-8")));
        // ISO-8859-1 maps each byte value from 0 to 255 to one char, so the 32 digest bytes become
        // 32 chars.
        return new String(theByteArray, Charset.forName("ISO-8859-1"));
    }

    public static String hex(String input) {
        return hex(input.getBytes(Charset.forName("UTF-8")));
    }

    public static String hex(byte[] array) {
        final StringBuilder hexString = new StringBuilder();
        for (int i = 0; i < array.length; ++i) {
            // Adding 256 forces three hex digits, and substring drops the leading 1 to zero-pad
            // each byte: 0x0A gives 266, then "10a", then "0a"; -1 gives 511, then "1ff", then
            // "ff".
            hexString.append(Integer.toString((array[i] & 255) + 256, 16).substring(1));
        }
        return hexString.toString();
    }
}
