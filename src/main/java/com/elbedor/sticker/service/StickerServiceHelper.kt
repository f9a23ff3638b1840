/*
 * Client-side connector that starts and binds StickerService and relays connection changes to its
 * own subscribers. connect both starts and binds, so the service keeps running after an unbind
 * until disconnect also stops it. The ServiceConnection callbacks set or clear service and notify
 * subscribers. forService runs code only while a service reference is held. An unexpected binder
 * type triggers up to ten delayed reconnect attempts on the main thread.
 */
package com.elbedor.sticker.service

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log
import java.lang.ref.WeakReference
import java.util.HashSet

class StickerServiceHelper(context: Context) : ServiceConnection {

    companion object {
        private val MAX_CONNECT_RETRY_COUNT = 10
        private val TAG = "StickerServiceHelper"
    }

    val context = context.applicationContext

    /**
     * Counts reconnect attempts for the helper's whole lifetime and is never reset, even after a
     * successful connection.
     */
    private var connectRetryCount = 0

    var service: StickerService? = null
        private set

    val isConnected get() = service != null

    private val subscribers = HashSet<Subscriber>()

    private val handler = Handler(Looper.getMainLooper())

    private val serviceIntent get() = Intent(context, StickerService::class.java)

    fun connect() {
        log("try connect")
        context.startService(serviceIntent)
        context.bindService(serviceIntent, this, Context.BIND_AUTO_CREATE)
    }

    fun disconnect() {
        log("try disconnect")
        // unbindService throws IllegalArgumentException when this connection is not bound. Because
        // stopService runs first, the stop request is already sent when that happens.
        try {
            context.stopService(serviceIntent)
            context.unbindService(this)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }

    fun register(subscriber: Subscriber) {
        log("register: $subscriber")
        subscribers.add(subscriber)
    }

    fun unregister(subscriber: Subscriber): Boolean {
        log("unregister: $subscriber")
        return subscribers.remove(subscriber)
    }

    /**
     * Inline, so a return inside the lambda returns from the caller; nothing runs while service is
     * null.
     */
    inline fun forService(connectedCallback: StickerService.() -> Unit) {
        service?.also { service ->
            connectedCallback.invoke(service)
        }
    }

    /**
     * also returns the non-null service, so disconnectedCallback runs only when service is null,
     * never after connectedCallback.
     */
    inline fun forService(connectedCallback: StickerService.() -> Unit, disconnectedCallback: () -> Unit) {
        service?.also { service ->
            connectedCallback.invoke(service)
        } ?: disconnectedCallback.invoke()
    }

    /**
     * Android calls this when the service's process goes away, not on unbindService, so disconnect
     * alone leaves service set.
     */
    override fun onServiceDisconnected(name: ComponentName?) {
        log("on service disconnected")
        service = null
        for (subscriber in subscribers) {
            subscriber.onDisconnected()
        }
    }

    override fun onServiceConnected(name: ComponentName?, binder: IBinder) {
        log("on service connected")
        // Using binder.service directly only works when the service runs in this process, because
        // only then is the binder a StickerServiceBinder.
        if (binder is StickerServiceBinder) {
            val service = binder.service
            this.service = service
            for (subscriber in subscribers) {
                subscriber.onConnected(service)
            }
        } else if (connectRetryCount++ < MAX_CONNECT_RETRY_COUNT) {
            // unexpected binder: retry the connection after a short delay
            handler.postDelayed({
                // The post-increment compares the old count, so counts 0 through 9 pass, allowing
                // ten retries, each 500 ms apart on the main looper.
                connect()
            }, 500)
        }
    }

    interface Subscriber {
        fun onConnected(service: StickerService)
        fun onDisconnected()
    }

    class WeakSubscriber(subscriber: Subscriber) : Subscriber {

        /**
         * A collected listener leaves a wrapper that ignores callbacks until it is removed with
         * unregister.
         */
        private val reference: WeakReference<Subscriber> = WeakReference(subscriber)

        override fun onConnected(service: StickerService) {
            reference.get()?.onConnected(service)
        }

        override fun onDisconnected() {
            reference.get()?.onDisconnected()
        }
    }


    private fun log(string: String) {
        Log.d(TAG, string)
    }
}
