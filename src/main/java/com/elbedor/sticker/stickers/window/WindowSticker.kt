/*
 * Turns a LogsStorage's entries into formatted lines for an on-screen sticker service. Subscribing
 * connects the service, creates the StickerLogsStorageHolder storage and replays existing logs.
 * Unsubscribing hides and stops the service and destroys that storage. These steps and each add
 * are posted to the main looper, and subclasses learn through onClosed when the service reports
 * the sticker closed.
 */
package com.elbedor.sticker.stickers.window

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.elbedor.sticker.agregator.LogData
import com.elbedor.sticker.agregator.storage.LogsStorage
import com.elbedor.sticker.formatter.LogsFormatterImpl
import com.elbedor.sticker.service.StickerService
import com.elbedor.sticker.service.StickerServiceHelper
import com.elbedor.sticker.stickers.window.storage.StickerLogsStorageHolder
import com.elbedor.sticker.stickers.window.storage.entity.FormattedLog

abstract class WindowSticker(context: Context) : LogsStorage.Subscriber {

    /**
     * Changed only inside main-looper posts; the service-connection callback reads it to choose
     * between showing and stopping the service.
     */
    internal var isSubscribed = false

    private val serviceHelper = StickerServiceHelper(context)
    private val formatter = LogsFormatterImpl()
    private val uiHandler = Handler(Looper.getMainLooper())

    // Kept here because the helper only holds it through a weak reference.
    private val serviceStatusSubscriber: StickerServiceHelper.Subscriber = object : StickerServiceHelper.Subscriber {
        override fun onConnected(service: StickerService) {
            if (isSubscribed) {
                service.register(object : StickerService.Subscriber {
                    override fun onShowed() {
                        // Do nothing.
                    }

                    override fun onClosed() {
                        this@WindowSticker.onClosed()
                    }
                })
                service.show()
            } else {
                // Nobody is subscribed, so hide and stop the service.
                service.gone()
                service.stopSelf()
            }
        }

        override fun onDisconnected() {
            // Do nothing.
        }
    }

    init {
        serviceHelper.register(StickerServiceHelper.WeakSubscriber(serviceStatusSubscriber))
    }

    override fun onSubscribed(storage: LogsStorage) {
        uiHandler.post {
            // Ignores a repeated onSubscribed, so connect, init and replay happen once per
            // subscription.
            if (isSubscribed.not()) {
                isSubscribed = true
                serviceHelper.connect()
                // service may still be null right after connect(); then this show() is skipped and
                // onConnected shows it once bound. The replay below goes through onAdded, which
                // posts again, so replayed lines are stored after this block finishes.
                serviceHelper.service?.show()

                // Init storage.
                StickerLogsStorageHolder.init()

                // Replay the logs already present in the storage.
                storage.getAll().forEach { log ->
                    onAdded(log)
                }
            }
        }
    }

    override fun onUnsubscribed() {
        uiHandler.post {
            if (isSubscribed) {
                isSubscribed = false
                serviceHelper.disconnect()
                serviceHelper.service?.let { service ->
                    service.gone()
                    service.stopSelf()
                }
                // Destroyed last; any onAdded posts still queued after this find no storage, and
                // the holder drops them.
                StickerLogsStorageHolder.destroy()
            }
        }
    }

    override fun onAdded(log: LogData) {
        uiHandler.post {
            // Untagged logs use the formatter overload without a tag; both paths end as one
            // FormattedLog in the holder.
            if (log.tag == null) {
                StickerLogsStorageHolder.add(FormattedLog(formatter.format(log.level, log.message, log.thr)))
            } else {
                StickerLogsStorageHolder.add(FormattedLog(formatter.format(log.level, log.message, log.tag, log.thr)))
            }
        }
    }

    override fun onCleared() {
        // Unlike the other callbacks this is not posted, so the holder is cleared on the caller's
        // thread right away.
        StickerLogsStorageHolder.clear()
    }

    override fun onCapacityChanged(capacity: Int) {
        // Do nothing.
    }

    /* ------------------------------------ Protected section -------------------------------------- */

    protected abstract fun onClosed()
}
