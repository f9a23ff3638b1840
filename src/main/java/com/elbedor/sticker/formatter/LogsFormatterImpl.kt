/*
 * Builds colored log lines as SpannableStringBuilder text. Each format call first appends the
 * throwable's text from ThrowableUtils to the message when one is given. It then picks a color
 * span by level and passes the result to buildLog. buildLog creates a prefix from the optional
 * time, the optional tag and the separators, colors only that prefix, and appends the message. The
 * useTime flag is read on every build, so a change through useTimeFlag affects only lines
 * formatted afterwards.
 */
package com.elbedor.sticker.formatter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.Log
import com.elbedor.sticker.LogLevel
import com.elbedor.sticker.utils.ThrowableUtils
import java.text.SimpleDateFormat
import java.util.Date

class LogsFormatterImpl : LogsFormatter {

    companion object {
        private val TAG = "Sticker_LogsFormatterImpl"

        private val TAG_SEPARATOR = "$ "
        private val TIME_SEPARATOR = " "

        /**
         * These span instances are shared by every line built; each setSpan attaches the same
         * object to a new builder.
         */
        private val ERROR_FOREGROUND_COLOR_SPAN: ForegroundColorSpan = ForegroundColorSpan(Color.RED)
        private val INFO_FOREGROUND_COLOR_SPAN = ForegroundColorSpan(Color.GREEN)
        private val DEBUG_FOREGROUND_COLOR_SPAN = ForegroundColorSpan(Color.CYAN)
        private val WTF_FOREGROUND_COLOR_SPAN = ForegroundColorSpan(Color.YELLOW)

        /**
         * SimpleDateFormat keeps mutable state while formatting, so each thread gets its own
         * instance, created on its first get; the pattern yields 24-hour time such as
         * 14:03:09.120.
         */
        private val FULL_DATE_FORMAT_HOLDER = object : ThreadLocal<SimpleDateFormat>() {
            override fun initialValue(): SimpleDateFormat {
                return SimpleDateFormat("HH:mm:ss.SSS")
            }
        }
    }


    var useTime: Boolean = false

    override fun format(level: LogLevel, log: CharSequence, tag: CharSequence, thr: Throwable?): CharSequence {
        // The throwable's text is appended directly after the message with no separator added
        // here.
        val logString = if (thr == null) {
            log.toString()
        } else {
            "$log${ThrowableUtils.toString(thr)}"
        }

        // As an expression this when must cover every LogLevel value, so adding a level to
        // LogLevel needs a branch here and in the tagless overload.
        return when (level) {
            LogLevel.ERROR -> buildLog(tag, logString, ERROR_FOREGROUND_COLOR_SPAN)
            LogLevel.DEBUG -> buildLog(tag, logString, DEBUG_FOREGROUND_COLOR_SPAN)
            LogLevel.INFO -> buildLog(tag, logString, INFO_FOREGROUND_COLOR_SPAN)
            LogLevel.WTF -> buildLog(tag, logString, WTF_FOREGROUND_COLOR_SPAN)
        }
    }

    override fun format(level: LogLevel, log: CharSequence, thr: Throwable?): CharSequence {
        val logString = if (thr == null) {
            log.toString()
        } else {
            "$log${ThrowableUtils.toString(thr)}"
        }

        return when (level) {
            LogLevel.ERROR -> buildLog(logString, ERROR_FOREGROUND_COLOR_SPAN)
            LogLevel.DEBUG -> buildLog(logString, DEBUG_FOREGROUND_COLOR_SPAN)
            LogLevel.INFO -> buildLog(logString, INFO_FOREGROUND_COLOR_SPAN)
            LogLevel.WTF -> buildLog(logString, WTF_FOREGROUND_COLOR_SPAN)
        }
    }

    private inline fun <R> LogLevel.withColor(code: ForegroundColorSpan.() -> R): R {
        return when (this) {
            LogLevel.ERROR -> code(ERROR_FOREGROUND_COLOR_SPAN)
            LogLevel.DEBUG -> code(DEBUG_FOREGROUND_COLOR_SPAN)
            LogLevel.INFO -> code(INFO_FOREGROUND_COLOR_SPAN)
            LogLevel.WTF -> code(WTF_FOREGROUND_COLOR_SPAN)
        }
    }

    override fun useTimeFlag(flag: Boolean) {
        useTime = flag
    }

    private fun buildLog(log: CharSequence, fcs: ForegroundColorSpan): SpannableStringBuilder {
        val builder = if (useTime) {
            SpannableStringBuilder(buildTime()).append(TAG_SEPARATOR)
        } else {
            SpannableStringBuilder(TAG_SEPARATOR)
        }
        // The span runs from 0 to the prefix length measured before the message is appended, so
        // only the time and separator are colored. SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended at
        // the end out of the color. Without time the prefix is "$ ", giving a span of 0..2.
        builder.setSpan(fcs, 0, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append(log)
        return builder
    }

    /**
     * The colored prefix here includes the tag. For example, tag "Net" without time yields "Net$ "
     * colored over 0..5, followed by the message.
     */
    private fun buildLog(tag: CharSequence, log: CharSequence, fcs: ForegroundColorSpan): SpannableStringBuilder {
        return SpannableStringBuilder(buildTag(tag))
                .apply {
                    setSpan(fcs, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    append(log)
                }
    }

    /**
     * With time, the prefix is the time, a space, the tag and "$ ", for example "14:03:09.120 Net$
     * ".
     */
    private fun buildTag(tag: CharSequence): SpannableStringBuilder {
        return if (useTime) {
            SpannableStringBuilder(buildTime())
                    .append(TIME_SEPARATOR)
                    .append(tag)
                    .append(TAG_SEPARATOR)
        } else {
            SpannableStringBuilder(tag)
                    .append(TAG_SEPARATOR)
        }
    }

    private fun buildTime(): SpannableStringBuilder {
        val time = currentTime()

        return SpannableStringBuilder(time)
    }

    /**
     * Formats the current wall-clock time with the calling thread's formatter.
     */
    private fun currentTime(): CharSequence {
        return FULL_DATE_FORMAT_HOLDER.get().format(Date())
    }

    private fun log(string: String) {
        Log.d(TAG, string)
    }
}
