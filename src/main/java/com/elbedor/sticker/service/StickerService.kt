/*
 * Android service that owns one floating sticker view and keeps itself in the foreground while the
 * view is shown. show starts foreground with a notification, shows the view and notifies
 * subscribers, and gone reverses those steps. Closing the view through its own callback also
 * leaves foreground and notifies subscribers. Clients reach the instance through
 * StickerServiceBinder and can register through WeakSubscriber so the set does not keep their
 * listener alive.
 */
package com.elbedor.sticker.service

import android.app.Notification
import android.app.Service
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.IBinder
import android.support.v4.app.NotificationCompat
import com.elbedor.sticker.stickers.window.views.StickerFreeView
import java.lang.ref.WeakReference
import java.util.Date
import java.util.HashSet

class StickerService : Service() {

    companion object {
        private val NOTIFICATION_ID = 12345
    }

    /**
     * Created on first access, including a read of isShowed. Its close callback stops foreground,
     * removing the notification, and calls onClosed on every subscriber.
     */
    private val stickerView: StickerFreeView by lazy {
        StickerFreeView(applicationContext, object : StickerFreeView.Callback {
            override fun onClosed() {
                stopForeground(true)
                for (subscriber in subscribers) {
                    subscriber.onClosed()
                }
            }
        })
    }

    val isShowed get() = stickerView.isShowed

    internal val subscribers = HashSet<Subscriber>()

    /**
     * Built anew on each read, stamping the current time as the notification's when.
     */
    private val notification: Notification
        get() {
            return NotificationCompat.Builder(applicationContext)
                    .setContentTitle("Sticker-logs")
                    .setContentText("Logging window is opened")
                    .setWhen(Date().time)
                    .setShowWhen(true)
                    .setSmallIcon(com.elbedor.sticker.R.mipmap.ic_settings_white_18dp)
                    .setLargeIcon(BitmapFactory.decodeResource(applicationContext.getResources(), com.elbedor.sticker.R.mipmap.ic_settings_white_18dp))
                    .build()
        }

    override fun onBind(intent: Intent?): IBinder {
        return StickerServiceBinder(this)
    }

    fun show() {
        // The guard makes repeated show calls do nothing, and startForeground runs before the view
        // appears.
        if (!isShowed) {
            startForeground(NOTIFICATION_ID, notification)
            stickerView.show()
            for (subscriber in subscribers) {
                subscriber.onShowed()
            }
        }
    }

    fun gone() {
        // Acts only while the view is shown, so a second gone call does not notify subscribers
        // again.
        if (isShowed) {
            stickerView.gone()
            for (subscriber in subscribers) {
                subscriber.onClosed()
            }
            stopForeground(true)
        }
    }

    /**
     * A HashSet ignores an equal duplicate. Two WeakSubscriber wrappers around one listener are
     * still both added, since that class does not override equals.
     */
    fun register(subscriber: Subscriber) {
        subscribers.add(subscriber)
    }

    fun unregister(subscriber: Subscriber) {
        subscribers.remove(subscriber)
    }

    interface Subscriber {
        fun onClosed()
        fun onShowed()
    }

    class WeakSubscriber(subscriber: Subscriber) : Subscriber {


        /**
         * Once the listener is collected, callbacks become no-ops, but the wrapper stays in the
         * set until it is unregistered.
         */
        private val reference: WeakReference<Subscriber> = WeakReference(subscriber)

        override fun onClosed() {
            reference.get()?.onClosed()
        }

        override fun onShowed() {
            reference.get()?.onShowed()
        }
    }
}
