package com.prinevo.sociali.utils

inline fun debug(action: () -> Unit) {
    // Debug actions are disabled.
}

inline fun debug(locvalDebug: Boolean, action: () -> Unit) {
    // Debug actions are disabled.
}


inline fun checkTime(tag: String, block: () -> Unit) {
    // Timing is disabled; only the block is run.
    block.invoke()
}

/**
 * Same as `to`: `a couple b` gives Pair(a, b).
 */
inline infix fun <T1, T2> T1.couple(other: T2) = Pair(this, other)
