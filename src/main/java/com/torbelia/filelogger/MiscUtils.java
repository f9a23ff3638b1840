/*
 * Small static helpers: a non-null message from a Throwable, its full stack trace as text, and a
 * dp to pixel conversion.
 */
package com.torbelia.filelogger;

import android.content.Context;
import android.util.DisplayMetrics;

import java.io.PrintWriter;
import java.io.StringWriter;

class MiscUtils {

    public static String getMessageOrEmpty(Throwable error) {
        String message = error.getMessage();
        return message == null ? "" : message;
    }

    public static String getStackTraceString(Throwable error) {
        final StringWriter sw = new StringWriter();
        // The trace is written into the StringWriter's in-memory buffer, so it is captured as text
        // rather than printed.
        final PrintWriter pw = new PrintWriter(sw, true);
        error.printStackTrace(pw);
        return sw.getBuffer().toString();
    }

    public static int dpToPx(Context context, int dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // This uses the logical display density densityDpi. Example: with a densityDpi of 320, 8 dp gives
        // 16 px.
        return Math.round(metrics.densityDpi / 160.0F * dp);
    }
}
