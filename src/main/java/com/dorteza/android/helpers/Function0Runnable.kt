package com.dorteza.android.helpers

/**
 * Wraps a function into a [Runnable].
 *
 * Usage:
 *
 * `Handler().post(Function0Runnable { todo () })`
 *
 * @see [Runnable]
 */
internal class Function0Runnable(private val block: () -> Unit) : Runnable {
    /**
     * Runs on whatever thread calls run; exceptions from block propagate to that caller.
     */
    override fun run() {
        block()
    }
}
