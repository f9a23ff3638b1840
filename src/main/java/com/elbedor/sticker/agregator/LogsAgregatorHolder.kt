/*
 * Gives one process-wide entry point that forwards every logging call to a single
 * LogsAgregatorImpl, which init creates and destroy drops. Before init, or after destroy, the
 * field is null and each call discards its entry without error. init checks, locks on
 * agregatorLock, then checks again, so a caller that was waiting on the lock does not replace an
 * aggregator already set.
 */
package com.elbedor.sticker.agregator

internal object LogsAgregatorHolder : LogsAgregator {

    /**
     * A null value means logging is off; every override below then does nothing.
     */
    private var agregator: LogsAgregator? = null

    private val agregatorLock = Object()

    /**
     * Calling this repeatedly is harmless because an existing aggregator is kept.
     */
    fun init() {
        if (agregator == null) {
            synchronized(agregatorLock) {
                if (agregator == null) {
                    agregator = LogsAgregatorImpl()
                }
            }
        }
    }

    /**
     * Entries logged after this are dropped until init is called again, which builds a fresh
     * aggregator.
     */
    fun destroy() {
        synchronized(agregatorLock) {
            agregator = null
        }
    }

    /**
     * The ?. reads the field once per call; when it is null the entry is dropped and nothing is
     * thrown.
     */
    override fun i(log: CharSequence) {
        agregator?.i(log)
    }

    override fun i(tag: CharSequence, log: CharSequence) {
        agregator?.i(tag, log)
    }

    override fun d(log: CharSequence) {
        agregator?.d(log)
    }

    override fun d(tag: CharSequence, log: CharSequence) {
        agregator?.d(tag, log)
    }

    override fun e(log: CharSequence) {
        agregator?.e(log)
    }

    override fun e(tag: CharSequence, log: CharSequence) {
        agregator?.e(tag, log)
    }

    override fun e(tag: CharSequence, log: CharSequence, thr: Throwable) {
        agregator?.e(tag, log, thr)
    }

    override fun wtf(log: CharSequence) {
        agregator?.wtf(log)
    }

    override fun wtf(tag: CharSequence, log: CharSequence) {
        agregator?.wtf(tag, log)
    }

    override fun wtf(tag: CharSequence, log: CharSequence, thr: Throwable) {
        agregator?.wtf(tag, log, thr)
    }
}
