/*
 * Static logger with one method per level. Each call goes to Logcat when debugEnabled is set and,
 * once setWriter has supplied a stream, also queues a formatted line for that stream. Lines are
 * written by one background thread per AsyncWriter, so callers never wait for I/O. setWriter stops
 * the previous writer before installing a new one, and passing null turns file output off.
 */
package com.torbelia.filelogger;

import android.util.Log;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public class Logger {
    private static AsyncWriter writer = null;
    /**
     * Volatile because logging threads read it without a lock; only setWriter and closeWriter
     * change it.
     */
    private static volatile boolean enabled = false;

    /**
     * Controls Logcat mirroring and the logging of the writer's own errors.
     */
    static boolean debugEnabled = false;

    public static void i(String tag, String msg) {
        if(debugEnabled) Log.i(tag, msg);
        if(enabled) write("I", tag, msg, null);
    }

    public static void i(String tag, String msg, Throwable tr) {
        if(debugEnabled) Log.i(tag, msg, tr);
        if(enabled) write("I", tag, msg, tr);
    }

    public static void d(String tag, String msg) {
        if(debugEnabled) Log.d(tag, msg);
        if(enabled) write("D", tag, msg, null);
    }

    public static void d(String tag, String msg, Throwable tr) {
        if(debugEnabled) Log.d(tag, msg, tr);
        if(enabled) write("D", tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        if(debugEnabled) Log.e(tag, msg);
        if(enabled) write("E", tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        if(debugEnabled) Log.e(tag, msg, tr);
        if(enabled) write("E", tag, msg, tr);
    }

    public static void w(String tag, String msg) {
        if(debugEnabled) Log.w(tag, msg);
        if(enabled) write("W", tag, msg, null);
    }

    public static void w(String tag, String msg, Throwable tr) {
        if(debugEnabled) Log.w(tag, msg, tr);
        if(enabled) write("W", tag, msg, tr);
    }

    /**
     * Synchronized so two concurrent calls can't interleave stopping the old writer with
     * installing a new one.
     */
    synchronized static void setWriter(OutputStreamWriter writer) {
        closeWriter();
        if(writer != null) {
            Logger.writer = new AsyncWriter(writer);
            Logger.enabled = true;
        }
    }

    private static void closeWriter() {
        if(null != writer) {
            final AsyncWriter w = writer;
            // After shutdown, lines already queued are still written, but new enqueue calls are
            // refused.
            w.stop();
        }
        writer = null;
        enabled = false;
    }

    private static void write(final String level, final String tag, final String msg, final Throwable tr) {
        // The field is read once, so the null check and enqueue use the same instance even if
        // setWriter swaps it meanwhile.
        final AsyncWriter w = writer;
        if(w != null) {
            w.enqueue(level, tag, msg, tr);
        }
    }

    // Formats log lines and writes them to the stream on a single background thread.
    private static class AsyncWriter {
        private final OutputStreamWriter out;
        private final ExecutorService executor = Executors.newSingleThreadExecutor();
        /**
         * The buffer and SimpleDateFormat are shared by all tasks, but the single-thread executor
         * runs one task at a time; SimpleDateFormat is not thread-safe.
         */
        private final StringBuilder buffer = new StringBuilder();
        private final SimpleDateFormat dateFormat = new SimpleDateFormat("d-MMM HH:mm:ss", Locale.US);

        private AsyncWriter(OutputStreamWriter out) {
            if(null == out) throw new IllegalArgumentException("writer null!");
            this.out = out;
        }

        /**
         * Shuts the executor down when the writer is garbage collected.
         */
        @Override protected void finalize() throws Throwable { super.finalize(); stop(); }

        void stop() {
            try {
                executor.shutdown();
            }
            catch (Throwable t) {
                if(debugEnabled) Log.e("Logger", "interrupt: ", t);
            }
        }

        void enqueue(final String level, final String tag, final String msg, final Throwable tr) {
            // Once stopped, the line is dropped; a shutdown between this check and execute lands
            // in the RejectedExecutionException catch.
            if(!executor.isShutdown() && !executor.isTerminated()) {
                try {
                executor.execute(new Runnable() {
                    @Override public void run() {
                        // Produces "-> <d-MMM HH:mm:ss> <level>/<tag>: <msg> " followed by an
                        // optional throwable message and stack trace; for example, w("Net",
                        // "down") gives "-> <time> W/Net: down " plus a newline.
                        buffer.append(dateFormat.format(System.currentTimeMillis()))
                                .append(" ").append(level).append("/");

                        if(null == tag || tag.length() == 0) buffer.append("Null");
                        else buffer.append(tag);

                        buffer.append(": ");

                        // A null or empty tag becomes "Null". With no message, only the stack
                        // trace is written, and only if a throwable was given.
                        if(null == msg || msg.length() == 0) {
                            if(tr != null) buffer.append(MiscUtils.getStackTraceString(tr));
                        }else {
                            buffer.append(msg).append(" ");
                            if(tr != null) {
                                buffer.append(MiscUtils.getMessageOrEmpty(tr)).append(" ")
                                        .append(MiscUtils.getStackTraceString(tr));
                            }
                        }
                        buffer.append("\n");

                        // An IOException loses this line only; later lines are still attempted.
                        try {
                            out.write("-> ");
                            out.write(buffer.toString());
                            out.flush();
                        }
                        catch (IOException e) {
                            if(debugEnabled) Log.e("Logger", "", e);
                        }

                        // Emptied after each line so the next task starts from a blank buffer.
                        buffer.setLength(0);
                    }
                });
                } catch (RejectedExecutionException e) {
                    if(debugEnabled) Log.e("Logger", "Worker stopped: ", e);
                }
            }else{
                if(debugEnabled) Log.e("Logger", "Worker уже остановлен!");
            }
        }
    }
}
