/*
 * Forwards each log record received through a LogsStorage subscription to Android's logcat,
 * choosing the logcat priority from the record's level. Only onAdded has behavior; the subscribe,
 * capacity, clear and unsubscribe callbacks are empty. Records with no tag are written under a
 * fixed tag, and tagged records under the string form of their own tag.
 */
package com.elbedor.sticker.stickers.console

import android.util.Log
import com.elbedor.sticker.LogLevel
import com.elbedor.sticker.agregator.LogData
import com.elbedor.sticker.agregator.storage.LogsStorage

class ConsoleSticker : LogsStorage.Subscriber {
    override fun onSubscribed(storage: LogsStorage) {
    }

    override fun onCapacityChanged(capacity: Int) {

    }

    override fun onAdded(log: LogData) {
        if (log.tag == null) {
            // Levels other than DEBUG, INFO, ERROR and WTF fall through to the empty else branch
            // and produce no logcat output.
            when (log.level) {
                LogLevel.DEBUG -> {
                    Log.d(tag, getLogText(log))
                }
                LogLevel.INFO -> {
                    Log.i(tag, getLogText(log))
                }
                LogLevel.ERROR -> {
                    when {
                        // When a throwable is attached, the three-argument overload is used so
                        // that its stack trace is printed along with the message.
                        log.thr == null -> {
                            Log.e(tag, getLogText(log))
                        }
                        else -> Log.e(tag, getLogText(log), log.thr)
                    }
                }
                // WTF records are written at warning priority through Log.w, not through Log.wtf.
                LogLevel.WTF -> {
                    when {
                        log.thr == null -> {
                            Log.w(tag, getLogText(log))
                        }
                        else -> Log.w(tag, getLogText(log), log.thr)
                    }

                }
                else -> {
                }
            }
        } else {
            when (log.level) {
                LogLevel.DEBUG -> {
                    Log.d(getTagText(log), getLogText(log))
                }
                LogLevel.INFO -> {
                    Log.i(getTagText(log), getLogText(log))
                }
                LogLevel.ERROR -> {
                    when {
                        log.thr == null -> {
                            Log.e(getTagText(log), getLogText(log))
                        }
                        else -> Log.e(getTagText(log), getLogText(log), log.thr)
                    }
                }
                LogLevel.WTF -> {
                    when {
                        log.thr == null -> {
                            Log.w(getTagText(log), getLogText(log))
                        }
                        else -> Log.w(getTagText(log), getLogText(log), log.thr)
                    }

                }
                else -> {
                }
            }
        }

    }

    /**
     * Used as the logcat tag only for records whose tag is null.
     */
    private val tag: String
        get() = "Sticker"

    private fun getTagText(data: LogData): String {
        // Only called from the branch where the tag is non-null, so the result is the tag's own
        // text.
        return data.tag.toString()
    }

    private fun getLogText(data: LogData): String {
        // Uses Kotlin's nullable toString, so a null message is printed as the text "null" instead
        // of throwing.
        return data.message.toString()
    }

    override fun onCleared() {
    }

    override fun onUnsubscribed() {
    }
}
