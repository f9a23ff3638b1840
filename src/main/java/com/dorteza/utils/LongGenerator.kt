/*
 * Hands out consecutive Longs from startValue with no locking. The companion shares one default
 * instance.
 */
package com.dorteza.utils

class LongGenerator(startValue: Long = Long.MIN_VALUE) {

    private var counter: Long = startValue

    /**
     * Returns the current value and then increments it. From Long.MIN_VALUE the first two results
     * are -2^63, then -2^63+1.
     */
    fun get(): Long = counter++

    companion object {
        private val DEFAULT_INSTANCE = LongGenerator()
        val DEFAULT: LongGenerator
            get() = DEFAULT_INSTANCE

        fun get(): Long = DEFAULT.get()
    }
}
