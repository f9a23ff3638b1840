/*
 * Ignores a Single's success value; on error, prints the stack trace and logs via Sticker.le.
 */
package com.prinevo.sociali.base

import com.elbedor.sticker.Sticker
import rx.SingleSubscriber

class EmptySingleSubscriber<T> : SingleSubscriber<T>() {
    override fun onSuccess(value: T?) {

    }

    override fun onError(thr: Throwable) {
        thr.printStackTrace()
        Sticker.le("subscription -> ", thr)
    }

}
