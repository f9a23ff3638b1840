/*
 * Defines the logging contract as one method group per level. Each group has an untagged form and
 * a tagged form. Only ERROR and WTF add a form that carries a throwable, and that form always
 * needs a tag too.
 */
package com.elbedor.sticker.agregator

interface LogsAgregator {

    // INFO

    fun i(log: CharSequence)

    fun i(tag: CharSequence, log: CharSequence)

    // DEBUG

    fun d(log: CharSequence)

    fun d(tag: CharSequence, log: CharSequence)

    // ERROR

    fun e(log: CharSequence)

    fun e(tag: CharSequence, log: CharSequence)

    fun e(tag: CharSequence, log: CharSequence, thr: Throwable)

    // WTF

    fun wtf(log: CharSequence)

    fun wtf(tag: CharSequence, log: CharSequence)

    fun wtf(tag: CharSequence, log: CharSequence, thr: Throwable)
}
