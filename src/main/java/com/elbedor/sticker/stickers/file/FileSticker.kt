/*
 * Appends log entries to a text file on external storage, using a background worker so that
 * callers never wait on file I/O. onAdded puts each entry on a shared blocking queue. onSubscribed
 * posts to the main looper, which starts one AsyncTask on a single-thread executor; the task takes
 * entries off the queue in batches and passes each batch to printLogs. printLogs reopens the file
 * for every batch and appends one formatted line per entry. onUnsubscribed empties the queue, then
 * cancels the task and shuts down the executor on the main looper.
 */
package com.elbedor.sticker.stickers.file

import android.os.AsyncTask
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.Log

import com.elbedor.sticker.LogLevel
import com.elbedor.sticker.agregator.LogData
import com.elbedor.sticker.agregator.storage.LogsStorage

import java.io.File
import java.io.FileWriter
import java.text.SimpleDateFormat
import java.util.HashMap
import java.util.concurrent.BlockingQueue
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue

class FileSticker(val config: FileStickerConfig) : LogsStorage.Subscriber {

    /**
     * The queue is unbounded, so put in onAdded returns without waiting. It is shared between the
     * thread that calls onAdded and the worker thread.
     */
    private val queue: BlockingQueue<LogData> = LinkedBlockingQueue()

    /**
     * This flag is only read and set inside main-looper posts, so the main thread orders every
     * start and stop. A second subscribe while already running starts no second worker.
     */
    private var isSubscribed: Boolean = false
    private var executor: Executor? = null
    private var task: AsyncTask<Unit, Unit, Unit>? = null

    override fun onSubscribed(storage: LogsStorage) {
        val main = Handler(Looper.getMainLooper())

        main.post {
            if (!isSubscribed) {
                isSubscribed = true

                val service = Executors.newSingleThreadExecutor()
                val newTask = object : AsyncTask<Unit, Unit, Unit>() {
                    override fun doInBackground(vararg params: Unit?) {
                        try {
                            // cancel(true) sets isCancelled and interrupts the worker. A take
                            // blocked on the queue then throws InterruptedException, which the
                            // outer catch handles, and the loop ends.
                            while (!isCancelled) {
                                val logs = mutableListOf<LogData>()

                                // Drain up to LOGS_BULK_SIZE already queued logs without blocking
                                for (i in 0 until LOGS_BULK_SIZE) {
                                    // Checking isEmpty first lets this loop stop at an empty queue
                                    // instead of blocking in take.
                                    if (queue.isEmpty()) {
                                        break
                                    }
                                    logs.add(queue.take())
                                    if (isCancelled) {
                                        return
                                    }
                                }

                                if (logs.isNotEmpty()) {
                                    printLogs(logs)
                                }

                                // Block until the next log arrives
                                val log = queue.take()

                                // Example with 250 entries queued: the first pass writes 100, then
                                // takes and writes 1. The second pass writes 100, then 1. The
                                // third pass writes the last 48, then blocks in take until a new
                                // entry arrives.
                                printLogs(listOf(log))
                            }
                        } catch (e: Throwable) {
                            e.printStackTrace()
                        }
                    }
                }

                newTask.executeOnExecutor(service)
                executor = service
                task = newTask
            }
        }
    }

    private fun printLogs(logs: List<LogData>) {
        try {
            // The file path is resolved again and the writer opened again for every batch, so a
            // deleted file or directory is created anew.
            val file = createLogsFile()

            if (file != null) {
                val writer = FileWriter(file, true)

                try {
                logs.forEach { log ->
                    val time = formatTime(log.time)

                    // An unmapped level throws, and the outer catch drops the rest of the batch.
                    // Lines appended before it are still written, because close in finally flushes
                    // the writer.
                    val level = LEVELS[log.level]
                            ?: throw IllegalStateException("Unsupported log level -> $log!")
                    val tag = log.tag ?: "NA"
                    val msg = log.message
                    val thrMsg = log.thr?.let { "\n" + formatThrowable(it) } ?: ""

                    val messageBuilder = StringBuilder()

                    messageBuilder.append(time)
                    messageBuilder.append(" ")
                    messageBuilder.append(level)
                    // The line has the shape "<time> E\Tag: message". The throwable text, if any,
                    // follows on the next lines.
                    messageBuilder.append("\\")
                    messageBuilder.append(tag)
                    messageBuilder.append(": ")
                    messageBuilder.append(msg)
                    // thrMsg is an empty string when the entry has no throwable, so this append
                    // adds nothing.
                    thrMsg.let {
                        messageBuilder.append(it)
                    }

                    writer.append(messageBuilder.toString()).append("\n")
                }

                    writer.flush()
                } finally {
                    writer.close()
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    private fun createLogsFile(): File? {
        var logsFile: File? = null
        val logsDir = createLogsDirFile()

        if (logsDir != null) {
            // The name uses config.time, not the time of each entry, so every batch for one config
            // goes to the same file.
            logsFile = File(logsDir, "${config.fileName}_(${formatTime(config.time)}).${config.fileSuffix}").let {
                if (!it.exists()) {
                    if (it.createNewFile()) {
                        it
                    } else {
                        null
                    }

                } else {
                    it
                }
            }

            if (logsFile == null) {
                errorLog("Logs file not created!")
            }

            // If the file is not writable, null is returned, and printLogs skips the batch after
            // this message is logged.
            if (logsFile?.canWrite() == false) {
                errorLog("Logs file con not be written!")
                logsFile = null
            }
        } else {
            errorLog("Logs directory file not created!")
        }

        return logsFile
    }

    private fun createLogsDirFile(): File? {
        // The directory is config.dirName under the external storage root. If mkdirs fails, null
        // is returned and no file is written.
        var logsDir: File? = File(Environment.getExternalStorageDirectory(), config.dirName)

        if (!logsDir!!.exists()) {
            logsDir = if (logsDir.mkdirs()) {
                logsDir
            } else {
                null
            }
        }

        return logsDir
    }

    private fun formatTime(time: Long): String {
        // SimpleDateFormat is not thread-safe, so each thread gets its own instance from the
        // ThreadLocal holder.
        return simpleDataFormatHolder.get().format(time)
    }

    private fun formatThrowable(thr: Throwable): String {
        val builder = StringBuilder()

        builder.append(thr.message).append("\n")


        thr.stackTrace.forEachIndexed { index, element ->
            builder.append(element.toString())

            // No newline follows the last stack frame; the caller ends the whole line itself.
            if (index != thr.stackTrace.size - 1) {
                builder.append("\n")
            }
        }

        return builder.toString()
    }

    /**
     * Returns the same text that printLogs builds for one entry, without the trailing newline.
     */
    private fun format(log: LogData): String {
        val time = formatTime(log.time)

        val level = LEVELS[log.level]
                ?: throw IllegalStateException("Unsupported log level -> $log!")
        val tag = log.tag ?: "NA"
        val msg = log.message
        val thrMsg = log.thr?.let { "\n" + formatThrowable(it) } ?: ""

        return "$time $level\\$tag: $msg$thrMsg"
    }

    override fun onUnsubscribed() {
        val main = Handler(Looper.getMainLooper())

        main.post {
            // The flag reset, task cancel and executor shutdown wait for the main looper. The
            // queue is cleared at once on the calling thread.
            isSubscribed = false
            task?.cancel(true)
            task = null
            (executor as? ExecutorService)?.shutdown()
            executor = null
        }
        // This clear happens at once, before the posted stop runs, so queued entries not yet taken
        // by the worker are discarded.
        queue.clear()
    }

    override fun onAdded(log: LogData) {
        queue.put(log)
    }

    override fun onCleared() {

    }

    override fun onCapacityChanged(capacity: Int) {

    }

    private fun infoLog(msg: String) {
        Log.i(TAG, msg)
    }

    private fun errorLog(msg: String) {
        Log.d(TAG, msg)
    }

    companion object {
        private const val TAG = "FileSticker"

        private const val STANDARD_LOG_TIME_PATTERN = "dd.MM.yyyy-HH:mm:ss"

        /**
         * This is the largest number of already queued entries written in one drain pass before
         * the worker blocks for the next entry.
         */
        private const val LOGS_BULK_SIZE = 100

        private val simpleDataFormatHolder = object : ThreadLocal<SimpleDateFormat>() {

            override fun initialValue(): SimpleDateFormat {

                return SimpleDateFormat(STANDARD_LOG_TIME_PATTERN)


            }
        }

        /**
         * Only these four levels can be written. Any other level makes printLogs and format throw
         * IllegalStateException.
         */
        private val LEVELS = HashMap<LogLevel, String>()

        init {
            LEVELS[LogLevel.DEBUG] = "D"
            LEVELS[LogLevel.ERROR] = "E"
            LEVELS[LogLevel.INFO] = "I"
            LEVELS[LogLevel.WTF] = "W"
        }
    }
}
