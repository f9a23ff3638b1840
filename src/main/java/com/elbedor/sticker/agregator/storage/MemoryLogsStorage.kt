/*
 * Keeps logs in a QueueBufferList guarded by a read-write lock and delivers events to subscribers
 * keyed by tag. Subscribe, unsubscribe, capacity, clear and destroy notifications are posted to
 * the main looper, while add notifies subscribers directly on the calling thread. subscribe stores
 * its subscriber at once, but unsubscribe removes it only when the posted task runs.
 */
package com.elbedor.sticker.agregator.storage

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.elbedor.sticker.agregator.LogData
import com.elbedor.sticker.utils.QueueBufferList
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.withLock
import kotlin.concurrent.write

/**
 * Хранилище логов, держащее их всех в оперативной памяти.
 */
class MemoryLogsStorage(capacity: Int) : LogsStorage {

    private val lock = ReentrantReadWriteLock()
    private val subscribers = Collections.synchronizedMap(HashMap<String, LogsStorage.Subscriber>())
    private val buffer = QueueBufferList<LogData>(capacity)

    override fun subscribe(tag: String, subscriber: LogsStorage.Subscriber) {
        // A duplicate tag is ignored and the first subscriber stays.
        if (tag !in subscribers) {
            subscribers[tag] = subscriber
            handler.post {
                log("subscribe: $subscriber")
                subscriber.onSubscribed(this)
            }
        }
    }

    override fun unsubscribe(tag: String) {
        // Until the posted task removes the tag, isSubscribed still returns true for it.
        if (tag in subscribers) {
            val sticker = subscribers[tag]
            if (sticker != null) {
                handler.post {
                    log("unsubscribe: $sticker")
                    sticker.onUnsubscribed()
                    subscribers.remove(tag)
                }
            }
        }
    }

    override fun isSubscribed(tag: String) = tag in subscribers

    override var capacity: Int = capacity
        set(value) {
            field = value
            // Subscribers receive the new value later, on the main thread.
            handler.post {
                for (entry in subscribers) {
                    entry.value.onCapacityChanged(value)
                }
            }
        }

    override fun onCreate() { }

    override fun onDestroy() {
        handler.post {
            for (entry in subscribers) {
                entry.value.onUnsubscribed()
            }
            subscribers.clear()
        }
    }

    override fun clear() {
        lock.write { buffer.clear() }
        handler.post {
            for (entry in subscribers) {
                entry.value.onCleared()
            }
        }
    }

    @Throws(InterruptedException::class)
    override fun add(log: LogData) {
        lock.write { buffer.add(log) }
        log("add: $log")
        // Entries are copied under the map's own lock, so map changes during the callbacks do not
        // affect this loop.
        for (entry in synchronized(subscribers) { subscribers.entries.toList() }) {
            // An InterruptedException from one subscriber propagates out of add and skips the
            // remaining ones.
            entry.value.onAdded(log)
        }
    }

    override fun getAll(): List<LogData> {
        lock.readLock().withLock {
            // Taken under the read lock, so no add or clear changes the buffer meanwhile.
            return buffer.dublicate()
        }
    }

    /**
     * Posted tasks run on the main thread in the order they were posted.
     */
    private val handler = Handler(Looper.getMainLooper())

    private fun log(message: String) = Log.d("MemoryLogsStorage", message)

}
