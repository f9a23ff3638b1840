/*
 * Immutable pair of a level code and message text. The four constants are the levels
 * FileReaderThread assigns and LogViewHolder maps to colors; LogViewHolder shows any unknown code
 * as info.
 */
package com.torbelia.filelogger.logsAdapter;

public class LogMessage {
    public static final int LEVEL_INFO = 0;
    public static final int LEVEL_ERROR = 1;
    public static final int LEVEL_DEBUG = 2;
    public static final int LEVEL_WTF = 3;

    public final int level;
    public final String text;

    public LogMessage(int level, String text) {
        this.level = level;
        this.text = text;
    }

    @Override
    public String toString() {
        return "Log{" +
                "level=" + level +
                ", text='" + text + '\'' +
                '}';
    }
}
