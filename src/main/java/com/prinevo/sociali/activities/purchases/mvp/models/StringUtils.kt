package com.prinevo.sociali.activities.purchases.mvp.models

import com.elbedor.sticker.Sticker
import com.elbedor.sticker.utils.ReflectionTools

/**
 * Lets any string log itself, tagged with the caller's location.
 */
fun String.log() {
    Sticker.i(ReflectionTools.getCallLocation(1).format(), this)
}

/**
 * The same for a message passed as an argument.
 */
@JvmName("logMessage")
fun log(s: String) = s.log()
