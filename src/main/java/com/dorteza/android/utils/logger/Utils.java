/*
 * Level constants and throwable helpers for FileLogger; the IntDef lets lint check that level
 * parameters receive one of the four values.
 */
package com.dorteza.android.utils.logger;

import android.support.annotation.IntDef;

import java.io.PrintWriter;
import java.io.StringWriter;

class Utils {
    static final int LOG_LEVEL_INFO = 0;
    static final int LOG_LEVEL_DEBUG = 1;
    static final int LOG_LEVEL_ERROR = 2;
    static final int LOG_LEVEL_MESSAGE = 3;

    @IntDef(value = {LOG_LEVEL_INFO, LOG_LEVEL_DEBUG, LOG_LEVEL_ERROR, LOG_LEVEL_MESSAGE })
    public @interface LogLevel{}

    /**
     * Returns an empty string instead of null, so callers can pass the result on directly.
     */
    public static String getMessageOrEmpty(Throwable throwable) {
        String message = throwable.getMessage();
        return message == null ? "" : message;
    }

    public static String getStackTraceString(Throwable throwable) {
        StringWriter stringWriter = new StringWriter();
        // The stack trace is printed into an in-memory writer, so the returned text matches
        // printStackTrace output.
        throwable.printStackTrace(new PrintWriter(stringWriter, true));
        return stringWriter.getBuffer().toString();
    }
}
