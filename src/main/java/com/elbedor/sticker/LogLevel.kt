/*
 * Severity levels that each aggregator call stamps on a stored entry.
 */
package com.elbedor.sticker

enum class LogLevel {
    INFO, ERROR, DEBUG, WTF
}
