/*
 * Reads a log or crash file from its last line upward through ReverseLineInputStream and returns
 * the parsed LogMessage list in a Result. The constructor opens the stream and flags a crash log
 * by file name. get() calls notifyStart(), which reads UTF-8 lines through the reader from
 * notifyStop(), parses them and closes the stream in a finally block. Crash logs keep one info
 * message per line, restored to file order. Other logs group lines into messages opened by "-> ",
 * classed by level tag and kept newest first.
 */
package com.torbelia.filelogger.logsAdapter;

import android.util.Log;

import com.torbelia.filelogger.LoggerManager;
import com.torbelia.filelogger.WorkThread;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class FileReaderThread extends WorkThread {

    /**
     * Three characters, the length of the "-> " marker that opens each message in a non-crash log.
     */
    private static final int PREFIX_LENGTH = "-> ".length();
    private final ReverseLineInputStream stream;
    private final int maxLines;
    private final boolean isCrashLog;

    /**
     * @param path         path to crash or log file
     * @param amountOfLogs maximum number of messages to read
     */
    FileReaderThread(Callback<Result> callback, String path, int amountOfLogs) {
        super(callback);

        // Stays null when the path is missing, is not a regular file, or opening throws;
        // notifyStart() then returns an empty Result.
        ReverseLineInputStream stream = null;
        try {
            File file = new File(path);

            if(file.exists()) {
                if(file.isFile()) {
                    stream = new ReverseLineInputStream(file);
                } else {
                    if (LoggerManager.isDebug()) {
                        Log.e("FileReaderThread", "Файл не файл! [" + path +"]");
                    }
                }
            } else {
                if (LoggerManager.isDebug()) {
                    Log.e("FileReaderThread", "Файл на найден! [" + path +"]");
                }
            }
        } catch (Throwable throwable) {
            if (LoggerManager.isDebug()) {
                Log.e("FileReaderThread", "", throwable);
            }
        }

        // find out start of info - crash or log?
        boolean isCrashLog = false;

        try {
            if (LoggerManager.isDebug()) {
                Log.i("FileReaderThread", "path: " + path);
            }
            String fileName = new File(path).getName();

            // Crash mode depends only on the file name starting with "crash", and the check is
            // case-sensitive.
            isCrashLog = fileName.startsWith("crash");
        } catch (Throwable throwable) {
            if (LoggerManager.isDebug()) {
                Log.e("FileReaderThread", "", throwable);
            }
        }

        this.stream = stream;
        this.isCrashLog = isCrashLog;
        this.maxLines = amountOfLogs;
    }

    @Override
    protected Object get() throws Exception {
        return notifyStart();
    }

    protected Result notifyStart() throws Exception {
        List<String> tempList = new ArrayList<>();
        List<LogMessage> resultList = new ArrayList<>();
        StringBuilder tempBuilder = new StringBuilder();
        int countOfLines = 0;

       if (stream != null) {

           try {
               String tempString;
               BufferedReader reader = notifyStop();

               // countOfLines counts completed messages, not raw lines, so maxLines limits the
               // number of messages in a non-crash log.
               while ((tempString = reader.readLine()) != null && countOfLines < maxLines) {

                   // if it is a crash log - we shall publish every log
                   if (isCrashLog) {
                       resultList.add(new LogMessage(LogMessage.LEVEL_INFO, tempString));
                   } else {

                       // Lines arrive bottom-up, so the continuation lines of a message are read
                       // before its "-> " first line and wait in tempList until that line appears.
                       tempList.add(tempString);
                       if (tempString.startsWith("-> ")) {
                           // start new msg
                           Collections.reverse(tempList);
                           // Reversing restores file order before joining. For example, the lines
                           // "at Foo" then "-> x E/Tag: boom" become "-> x E/Tag: boomat Foo",
                           // with no separator between them.
                           tempString = joinLines(tempList, tempBuilder);

                           // After the prefix is cut, the level comes from the first tag found in
                           // D, E, W order, so text holding both " D/" and " E/" counts as debug.
                           // Anything without these tags is info.
                           tempString = tempString.substring(PREFIX_LENGTH, tempString.length());

                           // get debug level
                           if (tempString.contains(" D/")) {
                               resultList.add(new LogMessage(LogMessage.LEVEL_DEBUG, tempString));
                           } else if (tempString.contains(" E/")) {
                               resultList.add(new LogMessage(LogMessage.LEVEL_ERROR, tempString));
                           } else if (tempString.contains(" W/")) {
                               // " W/" lines get LEVEL_WTF, which LogsAdapter shows in its warning
                               // color.
                               resultList.add(new LogMessage(LogMessage.LEVEL_WTF, tempString));
                           } else {
                               resultList.add(new LogMessage(LogMessage.LEVEL_INFO, tempString));
                           }

                           // Both buffers are cleared so the next message starts empty, because
                           // joinLines appends into the shared builder.
                           tempList.clear();
                           tempBuilder.setLength(0);
                           countOfLines++;
                       }
                   }
                   // Cancellation is checked once per line read.
                   checkIsCanceled();
               }
           } catch (IOException e) {
               if (LoggerManager.isDebug()) {
                   Log.e("FileReaderThread", "", e);
               }
            } finally {
               // Runs even when parsing throws, so the underlying file is released.
               try {
                   stream.close();
               } catch (IOException e) {
                   if (LoggerManager.isDebug()) {
                       Log.e("FileReaderThread", "", e);
                   }
               }
            }
        }

        if (LoggerManager.isDebug()) {
            Log.i("FileReaderThread", "lines count: " + resultList.size());
        }

        // crash log lines were read bottom-up, restore file order
        if (isCrashLog) {
            Collections.reverse(resultList);
        }

        return new Result(resultList, isCrashLog);
    }

    private BufferedReader notifyStop() throws UnsupportedEncodingException {
        BufferedInputStream is = new BufferedInputStream(stream);
        // Decodes the reversed bytes as UTF-8.
        InputStreamReader reader = new InputStreamReader(is,"UTF-8");

        return new BufferedReader(reader);
    }

    /**
     * Concatenates the lines into sb with no separators. sb must be empty on entry, which the
     * caller ensures by resetting it after each message.
     */
    private static String joinLines(List<String> lines, StringBuilder sb) {
        for (int i = 0; i < lines.size(); i++) {
            sb.append(lines.get(i));
        }
        return sb.toString();
    }

    ///////////////////////////////////////////////////////////////////////////
    // classes
    ///////////////////////////////////////////////////////////////////////////

    public static class Result {
        /**
         * Messages in display order, plus the crash flag that LogsAdapter passes on to setIsCrash.
         */
        public final List<LogMessage> messages;
        public final boolean isCrashLog;

        public Result(List<LogMessage> messages, boolean isCrashLog) {
            this.messages = messages;
            this.isCrashLog = isCrashLog;
        }

        @Override
        public String toString() {
            return "Result{" +
                    "messages=" + messages +
                    ", isCrashLog=" + isCrashLog +
                    '}';
        }
    }
}
