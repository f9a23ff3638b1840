/*
 * Posts, delays and cancels Runnables on the main thread through one Handler bound to the main
 * Looper, created on first use.
 */
package utils

import android.os.Handler
import android.os.Looper
import kotlin.Lazy

object UIThread {

    /**
     * lazy defaults to synchronized mode, so concurrent first calls share one Handler.
     */
    private val handlerLazy: Lazy<Handler> = lazy(mainHandler())

    /**
     * Wraps the lambda in a new ActionRunnable the caller never sees, so this post cannot be
     * removed with cancel; postDelayed with a lambda behaves the same.
     */
    fun post(action: () -> Unit) = post(ActionRunnable(action))

    fun post(runnable: Runnable) {
        handler.post(runnable)
    }

    fun post(runnable: Runnable, delay: Long) {
        handler.postDelayed(runnable, delay)
    }

    fun postDelayed(delay: Long, runnable: Runnable) = post(runnable, delay)

    fun postDelayed(delay: Long, action: () -> Unit) = post(FunctionRunnable(action), delay)

    /**
     * Removes every pending post of this exact Runnable instance.
     */
    fun cancel(runnable: Runnable) {
        handler.removeCallbacks(runnable)
    }

    private val handler: Handler
        get() = handlerLazy.value

    private class ActionRunnable(private val action: () -> Unit) : Runnable {

        override fun run() {
            action()
        }
    }

    private fun mainHandler(): () -> Handler {
        return {
            Handler(Looper.getMainLooper()!!)
        }
    }
}
