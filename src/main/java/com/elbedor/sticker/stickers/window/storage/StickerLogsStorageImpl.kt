/*
 * Keeps formatted logs in a capacity-bounded QueueBufferList and fans changes out to subscribers.
 * Buffer access is guarded by a read-write lock. The subscriber set is changed only inside
 * main-looper posts, and every callback runs from such a post, after the buffer change it reports.
 */
package com.elbedor.sticker.stickers.window.storage

import android.os.Handler
import android.os.Looper
import com.elbedor.sticker.stickers.window.storage.entity.FormattedLog
import com.elbedor.sticker.utils.QueueBufferList
import java.util.HashSet
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write

class StickerLogsStorageImpl(capacity: Int) : StickerLogsStorage {

    private val lock = ReentrantReadWriteLock()
    private val subscribers = HashSet<StickerLogsStorage.Subscriber>()
    private val buffer = QueueBufferList<FormattedLog>(capacity)
    private val uiHandler = Handler(Looper.getMainLooper())

    /* ---------------------------------- Public storage methods ----------------------------------- */

    override fun onCreate() {
        // Do nothing.
    }

    override fun onDestroy() {
        // unsubscribe only posts the removal, so the set is not modified during this loop;
        // onUnsubscribed arrives later on the main thread.
        subscribers.forEach { unsubscribe(it) }
        // Queued behind those removals, so subscribers are told before the buffer empties; this
        // clear runs outside the lock.
        uiHandler.post { buffer.clear() }
    }

    override fun add(log: FormattedLog) {
        // Add log in storage buffer in write locked area.
        lock.write {
            buffer.add(log)
        }

        // Notify all subscribers.
        uiHandler.post {
            // Runs after the write lock is released, so a subscriber reading getAll here may
            // already see later additions.
            subscribers.forEach { it.onAdded(log) }
        }
    }

    override fun subscribe(subscriber: StickerLogsStorage.Subscriber) {
        uiHandler.post {
            // A repeated subscribe of the same instance finds it already present and skips
            // onSubscribed.
            if (subscribers.add(subscriber)) {
                subscriber.onSubscribed(this)
            }
        }
    }

    override fun unsubscribe(subscriber: StickerLogsStorage.Subscriber) {
        uiHandler.post {
            if (subscribers.remove(subscriber)) {
                subscriber.onUnsubscribed()
            }
        }
    }

    override fun clear() {
        // Clear storage buffer in write locked area.
        lock.write {
            buffer.clear()
        }

        // Notify all subscribers.
        uiHandler.post { subscribers.forEach { it.onCleared() } }
    }

    override fun setCapacity(capacity: Int) {
        lock.write {
            buffer.maxCapacity = capacity
        }
    }

    override fun getCapacity(): Int {
        return lock.read {
            buffer.maxCapacity
        }
    }

    override fun getAll(): List<FormattedLog> {
        return lock.read {
            buffer.dublicate()
        }
    }
}
