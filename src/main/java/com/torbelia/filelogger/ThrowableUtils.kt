/*
 * Formats a throwable as text. A non-blank message comes first, followed by ": ", and then the
 * full printed stack trace.
 */
package com.torbelia.filelogger

import java.io.PrintWriter
import java.io.StringWriter

object ThrowableUtils {

    fun createLog(thread: Thread, throwable: Throwable): String {
        val message = getMessageOrEmpty(throwable)
        val builder = StringBuilder()
        if (!message.isBlank() && message.isNotEmpty()) {
            builder.append(message)
            builder.append(": ")
        }
        builder.append(stackTraceToString(throwable))
        return builder.toString()
    }

    private fun stackTraceToString(e: Throwable): String {
        val sw = StringWriter()
        // The PrintWriter writes into an in-memory StringWriter, so the whole trace can be
        // returned as one string.
        val pw = PrintWriter(sw, true)
        e.printStackTrace(pw)
        return sw.buffer.toString()
    }

    private fun getMessageOrEmpty(e: Throwable): String {
        // A null message becomes empty, so createLog skips the prefix and the result is only the
        // stack trace text.
        return e.message ?: ""
    }
}
