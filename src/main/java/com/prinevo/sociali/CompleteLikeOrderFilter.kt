/*
 * Exposes a like order's isComplete flag as a predicate, which DeleteCompleteLikeOrdersHandler
 * uses to prune finished orders from the cache.
 */
package com.prinevo.sociali

import com.prinevo.neutrinosdk.server.workers.likes.data.LikeOrder

internal class CompleteLikeOrderFilter private constructor() {
    companion object {
        val instance: CompleteLikeOrderFilter = CompleteLikeOrderFilter()
    }

    fun isComplete(it: LikeOrder): Boolean = it.isComplete
}
