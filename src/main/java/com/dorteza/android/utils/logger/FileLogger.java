/*
 * A static, process-wide logger that appends formatted lines to a text file off the calling
 * thread. init opens a file, by default a new one under a logs folder in the app's external files
 * directory named after the current time, and makes it the shared writer. i, e and d filter by the
 * enabled and debug flags, then hand each line to AsyncLogWriter, which formats and writes it on
 * one single-thread executor. Writes and the closing of a replaced writer share that executor, so
 * lines queued before a re-init reach the old file before it closes. Nothing is written until init
 * succeeds and setEnabled(true) is called.
 */
package com.dorteza.android.utils.logger;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FileLogger {
    @SuppressLint("StaticFieldLeak")
    private static OutputStreamWriter logWriter = null;
    private static final AsyncLogWriter asyncWriter = new AsyncLogWriter();

    /**
     * enabled, off by default, gates every level; debug also gates d and turns on Logcat reports
     * of failed writes.
     */
    private static boolean enabled = false;
    private static boolean debug = false;

    public static void init(Context context) {
        openLogFile(context, null);
    }

    public static void init(Context context, File logFile) {
        openLogFile(context, logFile);
    }

    /**
     * Any IOException is printed and swallowed before the swap, so the previous writer, if any,
     * stays in use.
     */
    private static void openLogFile(Context context, File logFile) {
        try {
            if (logFile == null) {
                // With neither a file nor a context there is nowhere to log, so the call returns
                // without changing the writer.
                if (context == null) {
                    return;
                }

                File dir = context.getExternalFilesDir(null);
                if (dir == null) {
                    // SD card not ready
                    return;
                }
                File logDir = new File(dir.getAbsolutePath() + "/logs");
                if (!logDir.exists()) {
                    // Rechecking exists treats a directory created concurrently as success rather
                    // than failure.
                    if (!logDir.mkdirs() && !logDir.exists()) {
                        throw new IOException("can not create dir ["+logDir.getAbsolutePath()+"]!");
                    }
                }

                // The name has second resolution, so two inits within the same second pick the
                // same file.
                SimpleDateFormat dateFormat = new SimpleDateFormat("d-MMM_HH:mm:ss");

                logFile = new File(logDir, dateFormat.format(System.currentTimeMillis()) + ".txt");
            }
            if (!logFile.exists()) {
                if (!logFile.createNewFile() && !logFile.exists()) {
                    throw new IOException("can not create file ["+logFile.getAbsolutePath()+"]!");
                }
            }

            // Opened without append mode, so an existing file, including one passed to init, is
            // truncated.
            FileOutputStream fOut = new FileOutputStream(logFile);
            OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);

            // The header is written and flushed before the swap, so a writer that cannot write is
            // closed and never becomes logWriter.
            try {
                myOutWriter.write("-- begin --\n");
                myOutWriter.flush();
            } catch (IOException e) {
                myOutWriter.close();
                throw e;
            }

            final OutputStreamWriter previousWriter = logWriter;
            // The swap happens on the calling thread, so every line logged after this point is
            // queued for the new writer.
            logWriter = myOutWriter;
            if (previousWriter != null) {
                // Closed on the worker thread, after the lines already queued for it
                asyncWriter.executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            previousWriter.close();
                        } catch (IOException ignored) {
                        }
                    }
                });
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void setDebug(boolean debug) {
        FileLogger.debug = debug;
    }

    public static void setEnabled(boolean enabled) {
        FileLogger.enabled = enabled;
    }

    public static void i(String tag, String msg) {
        i(tag, msg, null);
    }

    public static void i(String tag, String msg, Throwable throwable) {
        if (!enabled) {
            return;
        }

        // An empty message is replaced by the throwable's message. Empty text with a null
        // throwable is passed on as is.
        if (TextUtils.isEmpty(msg) && throwable != null) {
            msg = Utils.getMessageOrEmpty(throwable);
        }

        asyncWriter.log(Utils.LOG_LEVEL_INFO, tag, msg, throwable);
    }

    public static void e(String tag, String msg) {
        e(tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        if (!enabled) {
            return;
        }

        if (TextUtils.isEmpty(msg) && throwable != null) {
            msg = Utils.getMessageOrEmpty(throwable);
        }

        asyncWriter.log(Utils.LOG_LEVEL_ERROR, tag, msg, throwable);
    }

    public static void d(String tag, String msg) {
        d(tag, msg, null);
    }

    public static void d(String tag, String msg, Throwable throwable) {
        // Debug lines need both flags on.
        if (!debug || !enabled) {
            return;
        }

        if (TextUtils.isEmpty(msg) && throwable != null) {
            msg = Utils.getMessageOrEmpty(throwable);
        }

        asyncWriter.log(Utils.LOG_LEVEL_DEBUG, tag, msg, throwable);
    }

    /**
     * The StringBuilder and SimpleDateFormat are used only inside tasks on the single-thread
     * executor, so tasks never touch them concurrently.
     */
    private static class AsyncLogWriter {
        @SuppressLint("SimpleDateFormat")
        private final SimpleDateFormat dateFormat = new SimpleDateFormat("d-MMM HH:mm:ss");

        private final Executor executor = Executors.newSingleThreadExecutor();
        private final StringBuilder buffer = new StringBuilder();

        public void log(final @Utils.LogLevel int level, final String tag, String msg, final Throwable throwable) {
            String logMsg = null;
            // Repeats the empty-message substitution done by i, e and d, so a direct caller gets
            // the same text.
            if (TextUtils.isEmpty(msg) && throwable != null) {
                msg = Utils.getMessageOrEmpty(throwable);
            }
            if (throwable != null) {
                // The stack trace string holds the throwable's own header line followed by its
                // frames.
                logMsg = Utils.getStackTraceString(throwable);
            }

            writeLine(level, tag, msg, logMsg);
        }

        public void writeLine(final @Utils.LogLevel int level, final String tag, final String msg, final String stackTrace) {
            // A null tag drops the line entirely.
            if (tag == null) {
                return;
            }
            // Capture the writer now, so the queued line goes to the file open at logging time
            final OutputStreamWriter writer = logWriter;
            if (writer == null) {
                return;
            }

            executor.execute(new Runnable() {
                @Override
                public void run() {
                    buffer.append(dateFormat.format(System.currentTimeMillis()));
                    buffer.append(" ");
                    // A level outside the four constants adds no prefix.
                    switch (level) {
                        case Utils.LOG_LEVEL_INFO: buffer.append("I/"); break;
                        case Utils.LOG_LEVEL_DEBUG: buffer.append("D/"); break;
                        case Utils.LOG_LEVEL_ERROR: buffer.append("E/"); break;
                        case Utils.LOG_LEVEL_MESSAGE: buffer.append("M/"); break;
                    }
                    buffer.append(tag).append(": ");

                    // With tag "Net", message "timeout" and an error throwable, the line is the
                    // time, then "E/Net: timeout", then the trace on the following lines.
                    if (msg != null) {
                        buffer.append(msg);
                        if (stackTrace != null) {
                            buffer.append("\n").append(stackTrace);
                        }
                    } else if (stackTrace != null) {
                        buffer.append(stackTrace);
                    }

                    buffer.append("\n");
                    try {
                        writer.write(buffer.toString());
                        writer.flush();
                    } catch (IOException e) {
                        // Write failures are swallowed and reported to Logcat only while debug is
                        // on.
                        if (debug) {
                            Log.e("Logger", "", e);
                        }
                    }
                    // Cleared after each line so the next task starts from an empty buffer.
                    buffer.setLength(0);

                }
            });
        }
    }
}
