/*
 * Reacts to a news load error by calling disableFlag with KEY_LOAD_NEWS, then logging the
 * throwable through Sticker.e under RxClient's TAG.
 */
package com.prinevo.sociali

import com.elbedor.sticker.Sticker
import rx.functions.Action1

internal object NewsErrorAction : Action1<Throwable> {
    override fun call(throwable: Throwable) {
        onNewsLoadFailed(throwable)
    }

    fun onNewsLoadFailed(throwable: Throwable) {
        RxClient.global.disableFlag(RxClient.global.KEY_LOAD_NEWS)
        Sticker.e(RxClient.global.TAG, "load news", throwable)
    }
}
