/*
 * A static facade over a log aggregator and a log storage holder. Each level method checks its own
 * flag and, only when it is on, forwards to LogsAgregatorHolder. The l-prefixed variants take
 * their tag from the caller's location through ReflectionTools. The use and dismiss methods add or
 * remove console, window and file outputs on LogsStorageHolder. init and destroy both act on the
 * storage first and the aggregator second.
 */
package com.elbedor.sticker;

import android.content.Context;

import com.elbedor.sticker.agregator.LogsAgregatorHolder;
import com.elbedor.sticker.agregator.storage.LogsStorageHolder;
import com.elbedor.sticker.stickers.file.FileStickerConfig;
import com.elbedor.sticker.utils.ReflectionTools;

import kotlin.jvm.functions.Function0;

public final class Sticker {
    /**
     * Lets Java callers supply a file config; useFileSticker adapts it to a Kotlin Function0.
     */
    public interface FileStickerConfigCreator {
        public FileStickerConfig create();
    }

    /**
     * All four level flags start enabled; enableAllLogs and disableAllLogs set them together.
     */
    private static boolean enabledInfoLogs = true;
    private static boolean enabledErrorLogs = true;
    private static boolean enabledDebugLogs = true;
    private static boolean enabledWtfLogs = true;

    public synchronized static void enableAllLogs() {
        enabledInfoLogs = true;
        enabledErrorLogs = true;
        enabledWtfLogs = true;
        enabledDebugLogs = true;
    }

    public synchronized static void disableAllLogs() {
        enabledInfoLogs = false;
        enabledErrorLogs = false;
        enabledWtfLogs = false;
        enabledDebugLogs = false;
    }

    public synchronized static void setEnabledInfoLogs(boolean isEnabledInfoLogs) {
        enabledInfoLogs = isEnabledInfoLogs;
    }

    public synchronized static void setEnabledErrorLogs(boolean isEnabledErrorLogs) {
        enabledErrorLogs = isEnabledErrorLogs;
    }

    public synchronized static void setEnabledDebugLogs(boolean isEnabledDebugLogs) {
        enabledDebugLogs = isEnabledDebugLogs;
    }

    public synchronized static void setEnabledWtfLogs(boolean isEnabledWtfLogs) {
        enabledWtfLogs = isEnabledWtfLogs;
    }

    public synchronized static boolean isEnabledInfoLogs() {
        return enabledInfoLogs;
    }

    /**
     * Returns the error-level flag.
     */
    public synchronized static boolean isEnabledInfoError() {
        return enabledErrorLogs;
    }

    /**
     * Returns the debug-level flag.
     */
    public synchronized static boolean isEnabledInfoDebug() {
        return enabledDebugLogs;
    }

    /**
     * Returns the wtf-level flag.
     */
    public synchronized static boolean isEnabledInfoWtf() {
        return enabledWtfLogs;
    }

    /**
     * The storage holder is initialised before the aggregator.
     */
    public static void init() {
        LogsStorageHolder.INSTANCE.init();
        LogsAgregatorHolder.INSTANCE.init();
    }

    public static void destroy() {
        LogsStorageHolder.INSTANCE.destroy();
        LogsAgregatorHolder.INSTANCE.destroy();
    }

    public static void useConsoleSticker() {
        LogsStorageHolder.INSTANCE.addConsoleSticker();
    }

    public static void useWindowSticker(Context context) {
        LogsStorageHolder.INSTANCE.addWindowSticker(context);
    }

    public static void useFileSticker(final FileStickerConfigCreator configCreator) {
        // The creator is wrapped, not called here; create runs only when the holder invokes the
        // function.
        LogsStorageHolder.INSTANCE.addFileSticker(new Function0<FileStickerConfig>() {
            @Override
            public FileStickerConfig invoke() {
                return configCreator.create();
            }
        });
    }

    public static void dismissConsoleSticker() {
        LogsStorageHolder.INSTANCE.removeConsoleSticker();
    }

    public static void dismissWindowSticker() {
        LogsStorageHolder.INSTANCE.removeWindowSticker();
    }

    public static void dismissFileSticker() {
        LogsStorageHolder.INSTANCE.removeFileSticker();
    }

    public static boolean isWindowStickerUsing() {
        return LogsStorageHolder.INSTANCE.isWindowStickerUsing();
    }

    public static boolean isConsoleStickerUsing() {
        return LogsStorageHolder.INSTANCE.isConsoleStickerUsing();
    }

    public static boolean isFileStickerUsing() {
        return LogsStorageHolder.INSTANCE.isFileStickerUsing();
    }

    public static void i(CharSequence log) {
        if (enabledInfoLogs) {
            LogsAgregatorHolder.INSTANCE.i(log);
        }
    }

    public static void i(CharSequence tag, CharSequence log) {
        if (enabledInfoLogs) {
            LogsAgregatorHolder.INSTANCE.i(tag, log);
        }
    }

    public static void li(CharSequence log) {
        if (enabledInfoLogs) {
            // The location tag is built only when info logs are on, so the reflection lookup is
            // skipped otherwise.
            LogsAgregatorHolder.INSTANCE.i(ReflectionTools.INSTANCE.getCallLocation(1).format(), log);
        }
    }

    public static void d(CharSequence log) {
        if (enabledDebugLogs) {
            LogsAgregatorHolder.INSTANCE.d(log);
        }
    }

    public static void d(CharSequence tag, CharSequence log) {
        if (enabledDebugLogs) {
            LogsAgregatorHolder.INSTANCE.d(tag, log);
        }
    }

    public static void ld(CharSequence log) {
        if (enabledDebugLogs) {
            // Like li, but at debug level and gated by the debug flag.
            LogsAgregatorHolder.INSTANCE.d(ReflectionTools.INSTANCE.getCallLocation(1).format(), log);
        }
    }

    public static void e(CharSequence log) {
        if (enabledErrorLogs) {
            LogsAgregatorHolder.INSTANCE.e(log);
        }
    }

    public static void e(CharSequence tag, CharSequence log) {
        if (enabledErrorLogs) {
            LogsAgregatorHolder.INSTANCE.e(tag, log);
        }
    }

    /**
     * Passes the throwable through to the aggregator alongside the tag and text.
     */
    public static void e(CharSequence tag, CharSequence log, Throwable thr) {
        if (enabledErrorLogs) {
            LogsAgregatorHolder.INSTANCE.e(tag, log, thr);
        }
    }

    public static void le(CharSequence log) {
        if (enabledErrorLogs) {
            LogsAgregatorHolder.INSTANCE.e(ReflectionTools.INSTANCE.getCallLocation(1).format(), log);
        }
    }

    public static void le(CharSequence log, Throwable thr) {
        if (enabledErrorLogs) {
            // Location-tagged error with a throwable; the lookup depth 1 matches the other
            // l-prefixed methods.
            LogsAgregatorHolder.INSTANCE.e(ReflectionTools.INSTANCE.getCallLocation(1).format(), log, thr);
        }
    }

    public static void wtf(CharSequence log) {
        if (enabledWtfLogs) {
            LogsAgregatorHolder.INSTANCE.wtf(log);
        }
    }

    public static void wtf(CharSequence tag, CharSequence log) {
        if (enabledWtfLogs) {
            LogsAgregatorHolder.INSTANCE.wtf(tag, log);
        }
    }

    public static void wtf(CharSequence tag, CharSequence log, Throwable thr) {
        if (enabledWtfLogs) {
            LogsAgregatorHolder.INSTANCE.wtf(tag, log, thr);
        }
    }

    public static void lwtf(CharSequence log) {
        if (enabledWtfLogs) {
            LogsAgregatorHolder.INSTANCE.wtf(ReflectionTools.INSTANCE.getCallLocation(1).format(), log);
        }
    }

    public static void lwtf(CharSequence log, Throwable thr) {
        if (enabledWtfLogs) {
            // Location-tagged wtf with a throwable, gated by the wtf flag.
            LogsAgregatorHolder.INSTANCE.wtf(ReflectionTools.INSTANCE.getCallLocation(1).format(), log, thr);
        }
    }
}
