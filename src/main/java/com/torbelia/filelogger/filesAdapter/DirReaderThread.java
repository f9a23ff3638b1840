/*
 * Builds a list of LogFile entries, one per entry in a directory, each holding its name, path,
 * last-modified time and a readable size. get() lists the directory, converts every File through
 * the private formatters and reverses the list, checking for cancellation between files and around
 * the reversal. A null or missing directory gives an empty list and a debug log. An empty
 * directory gives an empty list and a short toast posted through ui().
 */
package com.torbelia.filelogger.filesAdapter;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.torbelia.filelogger.LoggerManager;
import com.torbelia.filelogger.WorkThread;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class DirReaderThread extends WorkThread<List<LogFile>> {

    private final Context context;
    private final File dir;
    /**
     * The pattern gives the day, a short month name and 24-hour time, followed by a trailing
     * space. Locale.US fixes the month names whatever the device language.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("d, MMM - HH:mm:ss ", Locale.US);

    public DirReaderThread(Callback<List<LogFile>> callback, Context context, File dir) {
        super(callback);
        this.context = context;
        this.dir = dir;
    }

    @Override
    protected List<LogFile> get() throws Exception {
        List<LogFile> result = new ArrayList<>();

        if (dir != null && dir.exists()) {
            File[] files = dir.listFiles();

            if (files != null && files.length != 0) {

                for (int i = 0, max = files.length; i < max; i++) {
                    checkIsCanceled();
                    File file = files[i];
                    result.add(new LogFile(fileName(file), filePath(file), formatDate(file), formatSize(file)));
                }

                checkIsCanceled();

                // Reverses whatever order listFiles() returned.
                Collections.reverse(result);

                checkIsCanceled();

            } else {
                showToast("Файлов нет!");
            }

        } else {
            if (LoggerManager.isDebug()) {
                Log.e("DirReaderThread", "Папка с логами null!");
            }
        }

        return result;
    }

    ///////////////////////////////////////////////////////////////////////////
    // util
    ///////////////////////////////////////////////////////////////////////////

    private String fileName(File file) {
        return file.getName();
    }

    private String filePath(File file) {
        return file.getPath();
    }

    private String formatDate(File file) {
        // Gives "Null" if the file no longer exists by the time it is formatted.
        return file.exists() ? dateFormat.format(file.lastModified()) : "Null";
    }

    private String formatSize(File file) {
        long length = file.length(); // bytes

        // Splits the byte count into whole megabytes and leftover whole kilobytes, dropping any
        // remaining bytes. For example, 1,049,600 gives "1mb 1kb", 2,500 gives "2kb" and 500 gives
        // "500 bytes".
        long mb = length / (1024L * 1024L);
        long kb = (length - (mb * 1024L * 1024L)) / 1024L;

        String sss;

        if (mb == 0) {
            if (kb == 0) {
                sss = length + " bytes";
            } else {
                sss = kb + "kb";
            }
        } else {
            sss = mb + "mb " + kb + "kb";
        }
        return sss;
    }

    private void showToast(final String message) {
        // Skips the toast once the thread has been interrupted.
        if (!isInterrupted()) {
            ui(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

}
