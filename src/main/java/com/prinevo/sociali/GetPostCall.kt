/*
 * Holds a PostLink and, on each invocation, returns the GetPostDataResult that Client.getPost
 * gives for it.
 */
package com.prinevo.sociali

import com.prinevo.neutrinosdk.clients.data.PostLink
import com.prinevo.neutrinosdk.clients.result.GetPostDataResult
import com.prinevo.sociali.backendWrapper.Client

class GetPostCall(private val link: PostLink) : () -> GetPostDataResult {
    override fun invoke(): GetPostDataResult = fetchPost()

    private fun fetchPost(): GetPostDataResult {
        return Client.getPost(link)
    }
}
