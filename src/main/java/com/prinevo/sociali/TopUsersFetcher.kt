/*
 * Fetches the top users list from the backend Client; invoke delegates to fetch for use as a
 * function value.
 */
package com.prinevo.sociali

import com.prinevo.neutrinosdk.server.workers.top.getList.GetTopUsersResult
import com.prinevo.sociali.backendWrapper.Client

internal object TopUsersFetcher : () -> GetTopUsersResult {
    fun fetch(): GetTopUsersResult {
        return Client.getTopUsers()
    }

    override fun invoke(): GetTopUsersResult = fetch()
}
