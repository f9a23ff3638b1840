/*
 * Shared string constants: the file-name prefixes FilesActivity checks to choose a row icon, a
 * directory name and a provider authority.
 */
package com.torbelia.filelogger;

public class Const {
    public static final String CRASH_FILE_PREFIX = "crash";
    public static final String LOG_FILE_PREFIX = "log";
    public static final String LOGS_DIR_NAME = "log_files";
    public static final String PROVIDER_AUTHORITY = "com.torbelia.logs_provider";
}
