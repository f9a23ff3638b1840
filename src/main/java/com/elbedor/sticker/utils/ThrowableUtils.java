/*
 * Formats a throwable as ": " plus its toString, then one line for each non-null stack frame.
 */
package com.elbedor.sticker.utils;

public class ThrowableUtils {
    public static String toString(Throwable throwable) {
        StringBuilder sb = new StringBuilder();
        sb.append(": ").append(throwable.toString()).append("\n");
        // A null or empty trace yields only the header line.
        if (throwable.getStackTrace() != null && throwable.getStackTrace().length != 0) {
            for (StackTraceElement e : throwable.getStackTrace()) {
                if (e != null) {
                    sb.append(e.toString()).append("\n");
                }
            }
        }
        return sb.toString();
    }

}
