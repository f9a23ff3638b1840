/*
 * Declares the sticker's formatted-log buffer: lifecycle hooks, adding, reading and clearing logs,
 * capacity, and subscribers told of subscription, additions and clears. WeakSubscriber forwards
 * each callback to a weakly held target.
 */
package com.elbedor.sticker.stickers.window.storage

import com.elbedor.sticker.stickers.window.storage.entity.FormattedLog
import java.lang.ref.WeakReference

interface StickerLogsStorage {

    fun onCreate()
    fun onDestroy()

    /* -------------------------------- Public storage methods --------------------------------- */

    fun add(log: FormattedLog)
    fun subscribe(subscriber: Subscriber)
    fun unsubscribe(subscriber: Subscriber)
    fun clear()
    fun getAll(): List<FormattedLog>
    fun setCapacity(capacity: Int)
    fun getCapacity(): Int

    /* ------------------------------------------ Classes ------------------------------------------ */

    interface Subscriber {

        /* --------------------------- Classify log message updating ----------------------------- */

        fun onSubscribed(storage: StickerLogsStorage)
        fun onUnsubscribed()
        fun onAdded(log: FormattedLog)
        fun onCleared()
    }

    /**
     * Defines no equals, so removing one from a set of subscribers needs the same wrapper instance
     * that was added.
     */
    class WeakSubscriber(subscriber: Subscriber) : Subscriber {

        /**
         * After the target is collected every forwarded call does nothing, so something else must
         * hold the target strongly.
         */
        private val reference = WeakReference(subscriber)

        override fun onUnsubscribed() {
            reference.get()?.onUnsubscribed()
        }

        override fun onSubscribed(storage: StickerLogsStorage) {
            reference.get()?.onSubscribed(storage)
        }

        override fun onAdded(log: FormattedLog) {
            reference.get()?.onAdded(log)
        }

        override fun onCleared() {
            reference.get()?.onCleared()
        }
    }
}
