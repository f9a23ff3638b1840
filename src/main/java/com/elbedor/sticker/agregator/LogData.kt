/*
 * Holds one captured log entry: its level, message, an optional tag and throwable, and the time it
 * was created.
 */
package com.elbedor.sticker.agregator

import com.elbedor.sticker.LogLevel

data class LogData(
    val level: LogLevel,
    val message: CharSequence,
    val tag: CharSequence? = null,
    val thr: Throwable? = null
) {
    /**
     * Declared in the body rather than the constructor, so it is read from the clock at
     * construction and is left out of equals, hashCode, copy and toString.
     */
    val time = System.currentTimeMillis()
}
