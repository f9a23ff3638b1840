/*
 * Holds a user shortLink and a previousCursorEnd value and, on each invocation, returns the
 * GetUserPostsResult that Client.getUserPostsPack gives for that pair.
 */
package com.prinevo.sociali

import com.prinevo.neutrinosdk.clients.result.GetUserPostsResult
import com.prinevo.sociali.backendWrapper.Client

class UserPostsPackCall(private val shortLink: String, private val previousCursorEnd: Long) : () -> GetUserPostsResult {
    override fun invoke(): GetUserPostsResult = fetchUserPostsPack()

    private fun fetchUserPostsPack(): GetUserPostsResult {
        return Client.getUserPostsPack(shortLink, previousCursorEnd)
    }
}
