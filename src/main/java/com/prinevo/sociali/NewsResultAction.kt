/*
 * Reacts to a finished news refresh by calling disableFlag with KEY_LOAD_NEWS, then writing a
 * debug line that contains the result.
 */
package com.prinevo.sociali

import com.elbedor.sticker.Sticker
import com.prinevo.neutrinosdk.server.workers.common.news.refresh.RefreshNewsResult
import rx.functions.Action1

internal object NewsResultAction : Action1<RefreshNewsResult> {
    override fun call(refreshNewsResult: RefreshNewsResult) {
        onNewsLoaded(refreshNewsResult)
    }

    fun onNewsLoaded(refreshNewsResult: RefreshNewsResult) {
        RxClient.global.disableFlag(RxClient.global.KEY_LOAD_NEWS)
        // The result is appended through its toString; this line runs for every result value,
        // success or failure.
        Sticker.d(RxClient.global.TAG, "load news result: " + refreshNewsResult)
    }
}
