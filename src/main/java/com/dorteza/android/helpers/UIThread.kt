/*
 * Sends work to the main thread through one shared Handler bound to the main Looper. Each UIThread
 * call is passed to its UIExecutor, which hands it directly to that Handler. The Runnable
 * overloads are JvmStatic so Java can call them; the lambda overloads serve Kotlin.
 */
package com.dorteza.android.helpers

import android.os.Handler
import android.os.Looper

object UIThread {
  val handler : Handler
    get() = executor.handler


  val executor = UIExecutor() // Main thread UI executor

  @JvmStatic
  fun post(runnable : Runnable) {
    executor.post(runnable)
  }

  /**
   * No lambda overload of cancel exists, so only work posted as a Runnable can be removed later.
   */
  fun post(runnable : () -> (Unit)) {
    executor.post(runnable)
  }


  @JvmStatic
  fun postDelayed(delay: Long, runnable: Runnable) {
    executor.postDelayed(delay, runnable)
  }

  fun postDelayed(delay: Long, runnable: () -> (Unit)) {
    executor.postDelayed(delay, runnable)
  }

  @JvmStatic
  fun postAtFrontOfQueue(runnable : Runnable) {
    executor.postAtFrontOfQueue(runnable)
  }

  fun postAtFrontOfQueue(runnable : () -> (Unit)) {
    executor.postAtFrontOfQueue(runnable)
  }

  @JvmStatic
  fun cancel(runnable: Runnable) {
    executor.cancel(runnable)
  }

  class UIExecutor {
    val handler = Handler(Looper.getMainLooper())

    fun post(runnable: Runnable) {
      handler.post(runnable)
    }

    fun post(runnable: () -> (Unit)) {
      handler.post(runnable)
    }

    fun postDelayed(delay: Long, runnable: Runnable) {
      // Handler takes the runnable before the delay, so the arguments are swapped here; the delay
      // is in milliseconds from the time of posting.
      handler.postDelayed(runnable, delay)
    }

    fun postDelayed(delay: Long, runnable: () -> (Unit)) {
      handler.postDelayed(runnable, delay)
    }

    fun postAtFrontOfQueue(runnable : Runnable) {
      // Puts the runnable ahead of messages already queued, so it runs next on the main thread.
      handler.postAtFrontOfQueue(runnable)
    }

    fun postAtFrontOfQueue(runnable : () -> (Unit)) {
      handler.postAtFrontOfQueue(runnable)
    }

    fun cancel(runnable: Runnable) {
      // Removes every pending post of this same Runnable instance; one that is already running is
      // not stopped.
      handler.removeCallbacks(runnable)
    }
  }
}
