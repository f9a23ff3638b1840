package com.dorteza.android

/**
 * Keeps Dorteza runtime flags in a single location.
 */
object DortezaConfig {

    /** Controls whether Dorteza logging is emitted. */
    var logsEnabled = false
}
