/*
 * Singleton facade over one MemoryLogsStorage of 5000 entries, created by init and dropped by
 * destroy, plus helpers that attach, detach and query three sticker subscribers under fixed tags.
 * Most LogsStorage calls are forwarded through the nullable storage field, so before init or after
 * destroy they do nothing and queries return false, -1 or an empty list. init and destroy use
 * double-checked locking on storageLock.
 */
package com.elbedor.sticker.agregator.storage

import android.content.Context
import com.elbedor.sticker.agregator.LogData
import com.elbedor.sticker.stickers.console.ConsoleSticker
import com.elbedor.sticker.stickers.file.FileSticker
import com.elbedor.sticker.stickers.file.FileStickerConfig
import com.elbedor.sticker.stickers.window.WindowSticker
import java.util.ArrayList

object LogsStorageHolder : LogsStorage {

    /**
     * Volatile so the unlocked null checks in init and destroy see writes made under storageLock
     * on other threads.
     */
    @Volatile
    private var storage: LogsStorage? = null
    private val storageLock = Any()

    const val WINDOW_STICKER_TAG = "window_sticker"
    const val CONSOLE_STICKER_TAG = "console_sticker"
    const val FILE_STICKER_TAG = "file_sticker"

    /** Значение по умолчанию, равно 5000 записей. */
    private const val MAX_STORAGE_SIZE = 5000

    fun init() {
        // Repeated init calls keep the existing storage; only the first creates it and calls
        // onCreate.
        if (storage == null) {
            synchronized(storageLock) {
                if (storage == null) {
                    storage = MemoryLogsStorage(capacity = MAX_STORAGE_SIZE)
                    storage?.onCreate()
                }
            }
        }
    }

    fun destroy() {
        // After onDestroy the field is cleared, so every forwarding call becomes a no-op until
        // init runs again.
        if (storage != null) {
            synchronized(storageLock) {
                if (storage != null) {
                    storage?.onDestroy()
                    storage = null
                }
            }
        }
    }

    fun addWindowSticker(context: Context) {
        // "== false" holds only when storage exists and the tag is absent; with no storage, null
        // == false is false and nothing is subscribed.
        if (storage?.isSubscribed(WINDOW_STICKER_TAG) == false) {
            storage?.subscribe(
                WINDOW_STICKER_TAG,
                object : WindowSticker(context) {
                    override fun onClosed() {
                        // Unsubscribes through whatever storage is current when the window closes,
                        // freeing the tag for a later addWindowSticker.
                        storage?.unsubscribe(WINDOW_STICKER_TAG)
                    }
                }
            )
        }
    }

    fun addConsoleSticker() {
        if (storage?.isSubscribed(CONSOLE_STICKER_TAG) == false) {
            storage?.subscribe(CONSOLE_STICKER_TAG, ConsoleSticker())
        }
    }

    fun addFileSticker(configCreator: () -> FileStickerConfig) {
        if (storage?.isSubscribed(FILE_STICKER_TAG) == false) {
            // configCreator is invoked only here, so no config is built when the tag is already
            // taken or storage is null.
            storage?.subscribe(FILE_STICKER_TAG, FileSticker(configCreator()))
        }
    }

    fun removeWindowSticker() {
        storage?.unsubscribe(WINDOW_STICKER_TAG)
    }

    fun removeConsoleSticker() {
        storage?.unsubscribe(CONSOLE_STICKER_TAG)
    }

    fun removeFileSticker() {
        storage?.unsubscribe(FILE_STICKER_TAG)
    }

    fun isWindowStickerUsing(): Boolean {
        return storage?.isSubscribed(WINDOW_STICKER_TAG) ?: false
    }

    fun isConsoleStickerUsing(): Boolean {
        return storage?.isSubscribed(CONSOLE_STICKER_TAG) ?: false
    }

    fun isFileStickerUsing(): Boolean {
        return storage?.isSubscribed(FILE_STICKER_TAG) ?: false
    }

    override fun isSubscribed(tag: String) = storage?.isSubscribed(tag) ?: false

    /**
     * -1 stands for having no storage.
     */
    override var capacity: Int
        get() = storage?.capacity ?: -1
        set(value) {
            storage?.capacity = value
        }

    /**
     * Lifecycle goes through init and destroy instead, so direct calls are rejected.
     */
    override fun onCreate() {
        throw UnsupportedOperationException()
    }
    override fun onDestroy() {
        throw UnsupportedOperationException()
    }
    override fun add(log: LogData) {
        // All throwables are swallowed; on interruption the thread's interrupted flag is set again
        // so the caller can still notice it.
        try {
            storage?.add(log)
        } catch (e: Throwable) {
            if (e is InterruptedException) {
                Thread.currentThread().interrupt()
            }
            e.printStackTrace()
        }
    }

    override fun clear() {
        storage?.clear()
    }

    override fun subscribe(tag: String, subscriber: LogsStorage.Subscriber) {
        storage?.subscribe(tag, subscriber)
    }

    override fun unsubscribe(tag: String) {
        storage?.unsubscribe(tag)
    }

    override fun getAll(): List<LogData> {
        return storage?.getAll() ?: ArrayList()
    }

}
