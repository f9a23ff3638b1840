/*
 * Contract for turning a log level, message, optional tag and optional throwable into display
 * text, with an optional timestamp.
 */
package com.elbedor.sticker.formatter

import com.elbedor.sticker.LogLevel

interface LogsFormatter {


    fun format(level: LogLevel, log: CharSequence, tag: CharSequence, thr: Throwable?): CharSequence
    fun format(level: LogLevel, log: CharSequence, thr: Throwable?): CharSequence

    fun useTimeFlag(flag: Boolean)

}
