/*
 * Hands out consecutive Ints from startValue with no locking. The companion shares one default
 * instance.
 */
package com.dorteza.utils

class IntGenerator(startValue: Int = Int.MIN_VALUE) {

    private var counter: Int = startValue

    /**
     * Returns the current value and then increments it. From Int.MIN_VALUE it gives -2147483648,
     * then -2147483647.
     */
    fun get(): Int = counter++

    companion object {
        private val DEFAULT_INSTANCE = IntGenerator()
        val DEFAULT: IntGenerator
            get() = DEFAULT_INSTANCE

        fun get(): Int = DEFAULT.get()
    }
}
