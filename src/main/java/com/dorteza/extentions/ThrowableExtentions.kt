/*
 * Turns a throwable into text: its full printed stack trace, or its message, with null becoming
 * "".
 */
package com.dorteza.extentions

import java.io.PrintWriter
import java.io.StringWriter

fun Throwable.generateStackTrace(): String =
        StringWriter().also { PrintWriter(it, true).also { writer -> printStackTrace(writer) } }
                .buffer.toString()

fun Throwable.generateMessage(): String = message ?: ""
