/*
 * Static logging facade that forwards info and error messages to the file logger's Logger and
 * splits long info messages into 4000-character pieces.
 */
package com.prinevo.neutrinosdk.utils.logutils.log;

import com.torbelia.filelogger.Logger;

public class TUDLogger {

    public static boolean IS_ENABLED_FILE_LOG_INFO = false;

    public static boolean IS_ENABLED_FILE_LOG_ERROR = false;

    public static void i(String TAG, String msg) {
        Logger.i(TAG, msg);
    }

    public static void longI(String TAG, String longMsg) {
        // longMsg must be non-null. For 9500 characters, chunkCount is 2, so a line stating the
        // total length is followed by pieces 0-4000, 4000-8000 and 8000-9500, labelled chunk 0 to
        // 2 of 2.
        if (longMsg.length() > 4000) {
            i(TAG, "sb.length = " + longMsg.length());
            int chunkCount = longMsg.length() / 4000;
            for (int i = 0; i <= chunkCount; i++) {
                int max = 4000 * (i + 1);
                if (max >= longMsg.length()) {
                    i(TAG, "chunk " + i + " of " + chunkCount + ":" + longMsg.substring(4000 * i));
                } else {
                    i(TAG, "chunk " + i + " of " + chunkCount + ":" + longMsg.substring(4000 * i, max));
                }
            }
        } else {
            i(TAG, longMsg);
        }
    }

    public static void e(String TAG, String msg) {
        Logger.e(TAG, msg);
    }
}
