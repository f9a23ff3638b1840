/*
 * Runs file logging from static state. init stores the Context, reads the app's BuildConfig.DEBUG
 * by reflection, and installs a crash handler that writes each uncaught exception to its own file.
 * In debug builds it also deletes log files older than seven days. setEnabled opens a fresh
 * timestamped log file and hands its writer to Logger, or clears that writer to stop logging.
 * removeAllLogs empties the log folder on a worker thread and pauses logging around the wipe.
 * Starting, stopping and wiping run under the lock object, and all files live in a log_files
 * folder under the external cache directory. init must run first, because getDirFile and the
 * file-name helpers use context directly.
 */
package com.torbelia.filelogger;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Класс для управления логированием. Перед началом работы с ним необходимо вызвать метод {@link #init(Context)}.
 */
public class LoggerManager {

    private static final String TAG = "LoggerManager";

    /**
     * Held for the whole process and used as the root for the cache directory, the package name
     * and the BuildConfig lookup.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context context;

    /**
     * Makes starting, stopping and wiping mutually exclusive, so the writer given to Logger cannot
     * change while the folder is being cleaned.
     */
    private static final Object lock = new Object();

    /**
     * Seven days, or 604,800,000 ms. A file whose last-modified time is at least this old is
     * deleted by deleteOldLogs.
     */
    private static final long logLifetimeMillis = TimeUnit.DAYS.toMillis(7);
    /**
     * Used only for debug output in deleteOldLogs. With Locale.US a time renders like
     * 5_Mar-14:07:09.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("d_MMM-HH:mm:ss", Locale.US);

    /**
     * Copied from the app's BuildConfig.DEBUG by loadDebugFlag. It stays false if that lookup
     * fails, which silences most diagnostic Log output in this class.
     */
    private static boolean debugEnabled = false;

    /*package*/
    static volatile boolean enabled = false;

    /*package*/
    static volatile int showAmountOfLogs = 500;

    /*package*/
    static volatile EmailInfo emailInfo = null;

    /**
     * Установка информации для отправки файла лога на почту.
     *
     * @param emailInfo инфа для отправки логов по почте
     */
    public static void setEmailInfo(final EmailInfo emailInfo) {
        // The field is volatile, so a value set here is seen by reads on other threads; passing
        // null clears it.
        LoggerManager.emailInfo = emailInfo;
    }

    /**
     * Инициализация контекстом {@link Context} и логгера.
     * Должно быть вызвано до первого использования.
     */
    /*package*/ static void init(Context context) {
        // Must be stored before anything else, because loadDebugFlag and, later, the crash handler
        // both reach files and names through it.
        LoggerManager.context = context;
        loadDebugFlag();
        // The crash handler is installed in every build; only the old-log cleanup below depends on
        // the debug flag.
        installCrashHandler();
        if (isDebug()) {
            // Mirrors the flag into Logger, which keeps its own copy.
            Logger.debugEnabled = true;
            // Files are pruned by age only in debug builds; in other builds only removeAllLogs
            // removes them.
            deleteOldLogs();
        } else {
            Logger.debugEnabled = false;
        }
    }

    private static void installCrashHandler() {
        // The existing default handler is captured first so each crash can be passed on to it
        // afterwards, keeping the normal crash behaviour.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                try {
                    // Any exception thrown while creating or writing the crash file is swallowed
                    // by the catch below, so the chain to the previous handler still runs.
                    File crashFile = createCrashFile();
                    FileUtils.write(crashFile, ThrowableUtils.INSTANCE.createLog(t, e));
                } catch (Throwable throwable) {
                    if (debugEnabled) {
                        Log.e(TAG, "Не удалось записать лог краша!", throwable);
                    }
                }
                // With no previous handler, the crash ends here once it has been recorded.
                if (previous != null) {
                    previous.uncaughtException(t, e);
                }
            }
        });
    }


    private static void deleteOldLogs() {
        final File dirFile = getDirFile();
        if (dirFile == null) {
            if (debugEnabled) {
                Log.e(TAG, "Не удалось почистить старые логи, папка null!");
            }
        } else {
            // listFiles returns null when the folder cannot be listed; that case and an empty
            // folder both end the cleanup early.
            final File[] files = dirFile.listFiles();
            if (files == null || files.length == 0) {
                return;
            }

            final int amount = files.length;
            for (int i = 0; i < amount; i++) {
                final File file = files[i];
                // Skips entries that disappeared after the listing was taken.
                if (!file.exists()) {
                    continue;
                }
                final long lastModified = file.lastModified();
                if (debugEnabled) {
                    Log.i(TAG, "Дата создания [" + dateFormat.format(lastModified) + "] файла " + file.toString());
                }
                if (isExpired(lastModified)) {
                    // A failed delete is reported only if the file still exists, so a file removed
                    // by someone else in the meantime is not treated as an error.
                    if (!file.delete() && file.exists()) {
                        if (debugEnabled) {
                            Log.e(TAG, "Не удалось удалить старый лог файл " + file.toString());
                        }
                    }
                }
            }
        }
    }

    /**
     * Example: a file last modified exactly seven days ago gives diff equal to logLifetimeMillis
     * and counts as expired. A timestamp in the future gives a negative diff and is kept.
     */
    private static boolean isExpired(long timeCreated) {
        final long now = System.currentTimeMillis();
        final long diff = now - timeCreated;
        return diff >= logLifetimeMillis;
    }

    public static boolean isDebug() {
        return debugEnabled;
    }

    private static void loadDebugFlag() {
        // The class name is built from the application package name, so the lookup finds
        // BuildConfig only if it sits in a Java package with that same name.
        final String packageName = context.getPackageName() + ".BuildConfig";
        // Every failure below is only logged and leaves debugEnabled false, so init continues with
        // diagnostics off.
        try {
            final Class<?> clazz = Class.forName(packageName);
            final Field field = clazz.getField("DEBUG");
            // getBoolean(null) reads the static field. A DEBUG field that is not a boolean is
            // reported and leaves the flag unchanged.
            if (field.getType() == boolean.class) {
                debugEnabled = field.getBoolean(null);
                if (debugEnabled) {
                    Log.i(TAG, "Дебаг логи включены!");
                }
            } else {
                Log.e(TAG, "Чет странное творится с полем DEBUG[boolean] в " + packageName + "!");
            }
        } catch (ClassNotFoundException e) {
            final String msg = "Не удалось получить класс " + packageName + "!";
            Log.e(TAG, msg, e);
        } catch (NoSuchFieldException e) {
            final String msg = "Не удалось получить статическое поле DEBUG[boolean] класса " + packageName + "!";
            Log.e(TAG, msg);
        } catch (IllegalAccessException e) {
            final String msg = "Не удалось получить доступ к статическому полю DEBUG[boolean] класса " + packageName + "!";
            Log.e(TAG, msg);
        }
    }

    /**
     * Рекомендованное максимальнон количество записей для показа в активити с логами.
     */
    public static synchronized void setShowAmountOfLogs(int showAmountOfLogs) {
        // The value is stored as given, with no range check; LogsActivity passes it to
        // LogsAdapter.
        LoggerManager.showAmountOfLogs = showAmountOfLogs;
    }

    /**
     * Открыть активити для просмотра логов.
     */
    public static void openLogs(Activity activity) {
        // startActivity succeeds only if FilesActivity is declared in the app manifest.
        activity.startActivity(new Intent(activity, FilesActivity.class));
    }

    /**
     * Включено ли логирование - {@code true} если включено, иначе {@code false}.
     */
    public static synchronized boolean isEnabled() {
        return enabled;
    }

    /**
     * Задать статус логирования.
     *
     * @param enable {@code true} - включить, иначе {@code false}
     */
    public static synchronized void setEnabled(boolean enable) {
        // Throws an Error before any file work if init has not stored a context.
        ensureContext();
        if (enable) {
            // Does nothing when logging is already on, so repeated calls never open a second file.
            startLogging();
        } else {
            stopLogging();
        }
    }

    /**
     * Очистить директорию с файлами.
     *
     * @param callback - колбек для оповещения окончании работы, может быть {@code null}
     */
    public static void removeAllLogs(@Nullable final Callback<Void> callback) {
        // The wipe runs on its own thread, so this call returns at once, and the callback, if one
        // is given, runs on that worker thread rather than the caller's.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Holding the lock for the whole wipe stops setEnabled from opening a new file
                // mid-clean. The nested startLogging and stopLogging calls re-enter the same
                // monitor, which Java allows.
                synchronized (lock) {
                    final File dir = getDirFile();
                    if (dir == null) {
                        if (debugEnabled) {
                            Log.e(TAG, "Не удалось получить дирректорию с логами для очистики!");
                        }
                    } else {
                        // запоминаем состояние, чтобы после очистки снова включить логирование
                        final boolean wasEnabled = enabled;
                        if (wasEnabled) {
                            // Logger drops its writer to a file in the folder before that folder
                            // is cleaned.
                            stopLogging();
                        }
                        try {
                            FileUtils.cleanDirectory(dir);
                            // The callback fires only after a successful clean; on IOException it
                            // is not called.
                            if (callback != null) {
                                callback.call(null);
                            }
                        } catch (IOException e) {
                            if (debugEnabled) {
                                Log.e(TAG, "Не удалось очистить дирректорию с логами!");
                            }
                        }
                        // Restarting creates a brand-new log file, because the previous one was
                        // removed.
                        if (wasEnabled) {
                            startLogging();
                        }
                    }
                }
            }
        });
        thread.setPriority(Thread.MAX_PRIORITY);
        thread.start();
    }

    /**
     * Начать логировать.
     */
    private static boolean startLogging() {
        ensureContext();
        synchronized (lock) {
            if (!enabled) {
                if (debugEnabled) {
                    Log.i(TAG, "Инициализируем логгер!");
                }
                // A null file from createLogFile leaves logging off.
                final File logFile = createLogFile();
                if (logFile != null) {
                    try {
                        // The writer uses the default charset.
                        final OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(logFile));
                        try {
                            // A marker line is written and flushed first to prove the file is
                            // writable before Logger receives the writer and enabled is set.
                            writer.write("----- begin -----\n");
                            writer.flush();
                            Logger.setWriter(writer);
                            enabled = true;
                        } catch (IOException e) {
                            if (debugEnabled) {
                                Log.e(TAG, "Не удалось напечатать тестовый лог!");
                            }
                            try {
                                // Closed here because Logger never received this writer.
                                writer.close();
                            } catch (IOException ignored) {
                            }
                            enabled = false;
                        }
                    } catch (FileNotFoundException e) {
                        if (debugEnabled) {
                            Log.e(TAG, "Не удалось создать Writer!");
                        }
                        enabled = false;
                    }
                } else {
                    enabled = false;
                }
            }
            return false;
        }
    }

    /**
     * Остановить логирование.
     *
     * @return {@code true} если логирование было остановлено, иначе {@code false}
     */
    private static boolean stopLogging() {
        ensureContext();
        synchronized (lock) {
            if (enabled) {
                if (debugEnabled) {
                    Log.i(TAG, "Уничтожаем логгер!");
                }
                // enabled is cleared under the same lock, so the next startLogging opens a new
                // file.
                Logger.setWriter(null);
                enabled = false;
                return true;
            }
            return false;
        }
    }

    /**
     * Создание файла для принудительного закрытия приложения.
     */
    @Nullable
    private static File createCrashFile() {
        File file;
        try {
            // Any IOException during creation becomes a null result.
            file = FileUtils.createFile(crashFileName(), getDirFile());
        } catch (IOException e) {
            if (debugEnabled) {
                Log.e(TAG, "Не удалось создать файл для краша!", e);
            }
            file = null;
        }
        return file;
    }

    private static String crashFileName() {
        // Example: for package a.b.viewer at 14:07:09 on 5 March this gives
        // crash_viewer_5_Mar-14:07:09.txt.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("d_MMM-HH:mm:ss", Locale.US);
        return "crash_" + getShortPackageName() + "_" + dateFormat.format(currentTime()) + ".txt";
    }

    /**
     * Создание файла лога.
     */
    @Nullable
    private static File createLogFile() {
        File file;
        try {
            file = FileUtils.createFile(logFileName(), getDirFile());
        } catch (IOException e) {
            if (debugEnabled) {
                Log.e(TAG, "Не удалось создать файл для логов!", e);
            }
            file = null;
        }
        return file;
    }

    private static String logFileName() {
        // Same pattern as crash files, e.g. log_viewer_5_Mar-14:07:09.txt; names differ only down
        // to the second.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("d_MMM-HH:mm:ss", Locale.US);
        return "log_" + getShortPackageName() + "_" + dateFormat.format(currentTime()) + ".txt";
    }

    private static long currentTime() {
        return System.currentTimeMillis();
    }

    /**
     * Получить папку с файлами логов.
     * В случае неудачи возвращает {@code null}.
     *
     * @return {@code new File} если получено, иначе {@code null}
     */
    @Nullable
    public static File getDirFile() {
        // getExternalCacheDir returns null when shared storage is unavailable; callers then
        // receive null.
        final File internalDir = context.getExternalCacheDir();
        if (internalDir == null) {
            logError("Внутрення директория null!");
            return null;
        }
        logInfo("Путь к внутреннему хранилищу: " + internalDir.toString());
        final File logDir = new File(internalDir, "log_files");
        // The extra exists checks cover the case where the folder appears between the test and
        // mkdirs.
        if (!logDir.exists()) {
            if (!logDir.mkdirs()) {
                if (!logDir.exists()) {
                    logError("Не удалось создать папку для логов!");
                    return null;
                }
            } else if (!logDir.exists()) {
                logError("Папка для логов не создана!");
                return null;
            } else {
                logInfo("Создана новая папка");
            }
        } else if (!logDir.isDirectory()) {
            // A plain file that already uses the folder name is deleted and replaced by a real
            // directory.
            logInfo("Папка с логами вовсе и не папка!");
            if (!logDir.delete()) {
                if (logDir.exists()) {
                    logError("Не удалось удалить файл с именем папки для логов!");
                    return null;
                }
            } else if (!logDir.mkdirs() && !logDir.isDirectory()) {
                logError("Папка для логов не создана!");
                return null;
            } else {
                logInfo("Создана новая папка");
            }
        }
        return logDir;
    }

    private static void ensureContext() {
        // An Error rather than an exception, so ordinary catch (Exception) blocks do not absorb a
        // missing init.
        if (context == null) {
            throw new Error("Context не проинициализирован! Следует вынести инициализацию логгера начаная с Application.onCreate()!");
        }
    }

    /**
     * Both log helpers print only when the debug flag was read as true.
     */
    private static void logInfo(String m) {
        if (isDebug()) {
            Log.i(TAG, m);
        }
    }

    private static void logError(String m) {
        if (isDebug()) {
            Log.e(TAG, m);
        }
    }

    /**
     * Keeps the text after the last dot: a.b.viewer becomes viewer. A name with no dot, or one
     * ending in a dot, is returned unchanged.
     */
    private static String getShortPackageName() {
        String packageName = context.getPackageName();
        if (packageName.contains(".")) {
            int lastDotIndex = packageName.lastIndexOf('.');
            if (lastDotIndex != -1 && lastDotIndex != packageName.length() - 1) {
                packageName = packageName.substring(lastDotIndex + 1, packageName.length());
            }
        }
        return packageName;
    }

    /**
     * Immutable holder of an address, a topic and a body text; the values are stored without
     * checks.
     */
    public static class EmailInfo {
        public final String email;
        public final String topic;
        public final String text;

        public EmailInfo(String email, String topic, String text) {
            this.email = email;
            this.topic = topic;
            this.text = text;
        }

        @Override
        public String toString() {
            return "EmailInfo{" +
                    "email='" + email + '\'' +
                    ", topic='" + topic + '\'' +
                    ", subject='" + text + '\'' +
                    '}';
        }
    }
}
