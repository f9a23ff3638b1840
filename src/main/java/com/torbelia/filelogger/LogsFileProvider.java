package com.torbelia.filelogger;

import android.support.v4.content.FileProvider;

/**
 * Shares the log files with other apps and initialises {@link LoggerManager} with the application
 * context when the app process starts.
 */
public class LogsFileProvider extends FileProvider {

    @Override
    public boolean onCreate() {
        LoggerManager.init(getContext());
        return super.onCreate();
    }
}
