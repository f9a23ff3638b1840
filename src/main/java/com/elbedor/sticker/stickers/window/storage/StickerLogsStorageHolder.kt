/*
 * Process-wide facade over one lazily created StickerLogsStorageImpl holding up to 5000 logs: init
 * creates it, destroy tears it down, and every storage call in between is forwarded. Without a
 * storage, calls do nothing, getAll gives an empty list and getCapacity gives -1.
 */
package com.elbedor.sticker.stickers.window.storage

import com.elbedor.sticker.stickers.window.storage.entity.FormattedLog

object StickerLogsStorageHolder : StickerLogsStorage {

    private const val MAX_BUFFER_CAPACITY = 5000

    private val initLock = Any()
    @Volatile
    private var storage: StickerLogsStorage? = null

    fun init() {
        // DCLO to init storage in thread safe mode.
        if (storage == null) {
            // The volatile field lets the unlocked check skip locking once set; the recheck inside
            // stops two callers from both creating one.
            synchronized(initLock) {
                if (storage == null) {
                    storage = StickerLogsStorageImpl(MAX_BUFFER_CAPACITY)
                    storage?.onCreate()
                }
            }
        }
    }

    fun destroy() {
        // DCLO to destroy storage in thread safe mode.
        if (storage != null) {
            synchronized(initLock) {
                if (storage != null) {
                    storage?.onDestroy()
                    storage = null
                }
            }
        }
    }

    /**
     * Lifecycle here is init and destroy; the wrapped storage's own hooks are not exposed and
     * throw.
     */
    override fun onCreate() {
        throw UnsupportedOperationException()
    }

    override fun onDestroy() {
        throw UnsupportedOperationException()
    }

    override fun add(log: FormattedLog) {
        storage?.add(log)
    }

    override fun subscribe(subscriber: StickerLogsStorage.Subscriber) {
        storage?.subscribe(subscriber)
    }

    override fun unsubscribe(subscriber: StickerLogsStorage.Subscriber) {
        storage?.unsubscribe(subscriber)
    }

    override fun clear() {
        storage?.clear()
    }

    override fun getAll(): List<FormattedLog> = storage?.getAll() ?: ArrayList()

    override fun setCapacity(capacity: Int) {
        storage?.setCapacity(capacity)
    }

    override fun getCapacity(): Int = storage?.getCapacity() ?: -1
}
