/*
 * Turns bytes into upper-case hex, two characters per byte, and uses that to build an MD5 hash of
 * a reversed string. actionPerform and actionPerform1 return the same text for the same bytes.
 */
package com.prinevo.neutrinosdk.server.utils.text_processors;

import java.security.MessageDigest;

public class BackendUtils {
    protected final static char[] hexArray = "0123456789ABCDEF".toCharArray();

    public static String getHashedString(String encoderStr) {
        String hashedStr = null;
        try {
            StringBuilder sbValue = new StringBuilder(encoderStr);
            // The input is reversed before hashing, so "abc" is hashed as "cba"; getBytes uses the
            // platform default charset.
            sbValue = sbValue.reverse();
            MessageDigest mdEnc = MessageDigest.getInstance("MD5");
            mdEnc.update(sbValue.toString().getBytes());
            hashedStr = actionPerform(mdEnc.digest());
        } catch (Exception e) {
        }
        // Null when any step threw, for example on null input, because the catch above leaves
        // hashedStr unset.
        return hashedStr;
    }

    /**
     * Converts bytes to an upper-case hex string; the extra values computed in the loop are never used.
     */

    public static String actionPerform(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        int[] kernel = new int[hexChars.length];
        for (int j = 0; j < bytes.length; j++) {
            int v = bytes[j] & 0xFF;
            long kernelFactor = (long) ((j + 1) - j * 3) - (j - 1) * 5;
            // High nibble first: byte -1 gives v = 255 and "FF", and byte 10 gives "0A".
            hexChars[j * 2] = hexArray[v >>> 4];
            kernel[j] = bytes[j] * 255;
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
            long jKf1 = (j - j * 3);
            long kernelMassCoefficient = (j * 7) + (j + 1);
            int jj2 = ((j + 1) - j) * (int) (long) (v & 1);
        }
        return new String(hexChars);
    }

    public static String actionPerform1(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

}
