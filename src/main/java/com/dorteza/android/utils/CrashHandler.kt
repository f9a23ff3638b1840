/*
 * Installs a process-wide uncaught-exception handler that writes each crash to a text file in a
 * folder named after the package plus /logs under external storage, then passes the exception on
 * to the handler that was installed before. It takes effect only after init is called, and each
 * later call puts one more writer in front of the earlier chain. Failures while writing are
 * swallowed by safely and are logged only when debug is true.
 */
package com.dorteza.android.utils

import android.content.Context
import android.os.Environment
import android.util.Log
import com.dorteza.extentions.generateMessage
import com.dorteza.extentions.generateStackTrace
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.text.SimpleDateFormat
import java.util.Locale

object CrashHandler {

    private val TAG = "CrashHandler"

   @JvmStatic
    fun init(context: Context) {
        // Captured before replacement so the earlier handler still runs after the file is written;
        // it is null when none was set.
        val lastHandler = Thread.getDefaultUncaughtExceptionHandler()
        val handler = object : Thread.UncaughtExceptionHandler {
            override fun uncaughtException(t: Thread?, throwable: Throwable?) {
                if (throwable is LogWriteException) return

                safely {
                    val sdf = SimpleDateFormat("d-MMM_HH:mm:ss", Locale.US)
                    val dirs = File(
                        Environment.getExternalStorageDirectory(),
                        context.packageName + "/logs"
                    )

                    // Removing file if it's not a dir but with same name
                    if (dirs.exists() && !dirs.isDirectory) dirs.delete()
                    // If mkdirs fails, existence is checked once more, since the folder may have
                    // been created elsewhere in the meantime.
                    if (!dirs.exists() && !dirs.mkdirs() && !dirs.exists()) throw LogWriteException(
                        "can not create dirs [$dirs]!"
                    )
                    // The name joins the thread name with a time to the second, so two crashes on
                    // one thread within the same second share a name and the later one replaces
                    // the earlier file.
                    val file = File(
                        dirs,
                        "crash_" + t!!.name + "_" + sdf.format(System.currentTimeMillis()) + ".txt"
                    )
                    if (file.exists()) file.delete()
                    file.createNewFile()
                    if (!file.canWrite()) throw LogWriteException("can not write into file [$file]!")
                    val data = throwable!!.generateStackTrace()
                    val message = throwable.generateMessage()
                    val fos = FileOutputStream(file)
                    val writeAppender = OutputStreamWriter(fos)
                    // The message and its colon separator are written only when the message holds
                    // non-whitespace text.
                    if (message.isNotEmpty() && !message.isBlank()) {
                        writeAppender.write(message)
                        writeAppender.write(": ")
                    }

                    writeAppender.write(data)
                    writeAppender.flush()
                    safely { writeAppender.close() }
                    safely { fos.close() }
                }
            }
        }
        Thread.setDefaultUncaughtExceptionHandler(object : Thread.UncaughtExceptionHandler {
            override fun uncaughtException(t: Thread?, e: Throwable?) {
                handler.uncaughtException(t, e)
                lastHandler?.uncaughtException(t, e)
            }
        })
    }

    @Suppress("NOTHING_TO_INLINE")
    private inline fun safely(func: () -> Unit): Unit {
        try {
            func()
        } catch (e: Throwable) {
            if (debug) {
                Log.e(TAG, "", e)
            }
        }
    }

    private class LogWriteException(message: String) : RuntimeException(message)

    var debug = false
}
