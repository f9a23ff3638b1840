/*
 * Forwards the news counters of a successful refresh to DataObserver.update.
 */
package com.prinevo.sociali

import com.prinevo.neutrinosdk.server.workers.common.news.refresh.RefreshNewsResult
import rx.functions.Action1

internal object RefreshNewsResultAction : Action1<RefreshNewsResult> {
    override fun call(refreshNewsResult: RefreshNewsResult) {
        updateNewsCounters(refreshNewsResult)
    }

    fun updateNewsCounters(refreshNewsResult: RefreshNewsResult) {
        // Any result other than OK is ignored and DataObserver is not called, so counters are only
        // passed on after a successful refresh.
        if (refreshNewsResult == RefreshNewsResult.OK) {
            DataObserver.update(refreshNewsResult.newsCounters)
        }
    }
}
