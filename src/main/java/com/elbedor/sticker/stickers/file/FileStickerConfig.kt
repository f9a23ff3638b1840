/*
 * Carries file-output settings; only Builder can create one, and it fills in defaults for the name
 * fields.
 */
package com.elbedor.sticker.stickers.file

data class FileStickerConfig private constructor(
    val time: Long,
    val dirName: String,
    val fileName: String,
    val fileSuffix: String
) {

    class Builder {

        /**
         * Fixed when the Builder is created, not when build() runs.
         */
        val time: Long = System.currentTimeMillis()
        var dirName: String = "AppLogs"
        var fileName: String = "logs"
        var fileSuffix: String = "txt"

        fun build(): FileStickerConfig {
            return FileStickerConfig(time, dirName, fileName, fileSuffix)
        }
    }
}
