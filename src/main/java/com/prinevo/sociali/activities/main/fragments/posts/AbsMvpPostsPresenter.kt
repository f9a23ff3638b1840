/*
 * Helpers for posts presenters that read paging state and posts from a list of loaded PostsPack
 * pages kept in load order.
 */
package com.prinevo.sociali.activities.main.fragments.posts

import com.prinevo.neutrinosdk.site.data.PostsPack
import com.prinevo.neutrinosdk.site.data.UserPost
import com.prinevo.sociali.mvp.CustomMvpPresenter

open class AbsMvpPostsPresenter : CustomMvpPresenter<MvpPostsView>() {

    /**
     * Only the last pack decides whether more pages exist, and an empty list yields false.
     */
    protected fun hasNextPage(packs: List<PostsPack>): Boolean {
        return !packs.isEmpty() && hasNextPage(packs[packs.size - 1])
    }

    protected fun hasNextPage(pack: PostsPack): Boolean {
        return pack.page.isHasNextPage
    }

    protected fun extractPosts(pages: List<PostsPack>): List<UserPost> {
        val result = ArrayList<UserPost>()
        for (pack in pages) {
            result.addAll(pack.posts.toMutableList())
        }
        return result
    }

}
