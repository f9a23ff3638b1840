/*
 * Constants: a memory buffer size limit of 5000 and default switches, all true, for the sticker
 * log levels and auto show.
 */
package com.elbedor.sticker;

public abstract class Const {
    public static final int MAX_LOGS_MEMORY_BUFFER_SIZE = 5000;

    public static final class sticker_default {
        public static final boolean IS_ENABLED = true;
        public static final boolean IS_ENABLED_INFO = true;
        public static final boolean IS_ENABLED_ERROR = true;
        public static final boolean IS_ENABLED_WTF = true;
        public static final boolean IS_ENABLED_DEBUG = true;
        public static final boolean AUTO_SHOW = true;
    }
}
