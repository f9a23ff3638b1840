/*
 * Holds one log entry's text as a CharSequence, which may carry styling.
 */
package com.elbedor.sticker.stickers.window.storage.entity

data class FormattedLog(
    val log: CharSequence
)
