/*
 * Turns each logging call into a LogData and passes it to LogsStorageHolder.add. Every public
 * method forwards its level, message and any tag and throwable it received to one of three build
 * overloads. The overloads differ only in which optional LogData fields they fill, and fields not
 * passed stay null. The entry's time is taken when build constructs the LogData, inside the
 * logging call itself.
 */
package com.elbedor.sticker.agregator

import com.elbedor.sticker.LogLevel
import com.elbedor.sticker.agregator.storage.LogsStorageHolder

internal class LogsAgregatorImpl : LogsAgregator {

    override fun i(log: CharSequence) {
        LogsStorageHolder.add(
            build(
                LogLevel.INFO,
                log
            )
        )
    }

    override fun i(tag: CharSequence, log: CharSequence) {
        LogsStorageHolder.add(
            build(
                LogLevel.INFO,
                log,
                tag
            )
        )
    }

    override fun d(log: CharSequence) {
        LogsStorageHolder.add(
            build(
                LogLevel.DEBUG,
                log
            )
        )
    }

    override fun d(tag: CharSequence, log: CharSequence) {
        LogsStorageHolder.add(
            build(
                LogLevel.DEBUG,
                log,
                tag
            )
        )
    }

    /**
     * With no tag and no throwable, both fields are null in the stored entry.
     */
    override fun e(log: CharSequence) {
        LogsStorageHolder.add(
            build(
                LogLevel.ERROR,
                log
            )
        )
    }

    override fun e(tag: CharSequence, log: CharSequence) {
        LogsStorageHolder.add(
            build(
                LogLevel.ERROR,
                log,
                tag
            )
        )
    }

    /**
     * Of the ERROR forms, only this one keeps the throwable.
     */
    override fun e(tag: CharSequence, log: CharSequence, thr: Throwable) {
        LogsStorageHolder.add(
            build(
                LogLevel.ERROR,
                log,
                tag,
                thr
            )
        )
    }

    override fun wtf(log: CharSequence) {
        LogsStorageHolder.add(
            build(
                LogLevel.WTF,
                log
            )
        )
    }

    override fun wtf(tag: CharSequence, log: CharSequence) {
        LogsStorageHolder.add(
            build(
                LogLevel.WTF,
                log,
                tag
            )
        )
    }

    override fun wtf(tag: CharSequence, log: CharSequence, thr: Throwable) {
        LogsStorageHolder.add(
            build(
                LogLevel.WTF,
                log,
                tag,
                thr
            )
        )
    }

    /**
     * Leaves tag and thr at their null defaults.
     */
    private fun build(level: LogLevel, log: CharSequence): LogData = LogData(
        level = level,
        message = log
    )

    /**
     * The message comes before the tag here, the reverse of the public methods' order. Both are
     * CharSequence, so a swapped call still compiles. For example, d("Net", "up") stores level
     * DEBUG, message "up", tag "Net" and thr null.
     */
    private fun build(level: LogLevel, log: CharSequence, tag: CharSequence): LogData = LogData(
        level = level,
        message = log,
        tag = tag
    )

    /**
     * Used only by the e and wtf forms that take a throwable; it fills every LogData field.
     */
    private fun build(level: LogLevel, log: CharSequence, tag: CharSequence, thr: Throwable)
        : LogData = LogData(
        level = level,
        message = log,
        tag = tag,
        thr = thr
    )
}
