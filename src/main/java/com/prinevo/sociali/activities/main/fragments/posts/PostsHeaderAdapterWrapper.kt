/*
 * Wraps a posts adapter with a HeaderViewHolder row at the top. Header clicks reach the outer
 * Callback through a forwarding object. Binding activates the holder and recycling deactivates it,
 * so avatar and link refreshes run only for a bound header.
 */
package com.prinevo.sociali.activities.main.fragments.posts

import android.content.res.Resources
import android.support.annotation.LayoutRes
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.prinevo.sociali.R
import utils.views.recyclerView.HeaderAdapter

class PostsHeaderAdapterWrapper<Normal : RecyclerView.ViewHolder, A : RecyclerView.Adapter<Normal>>(
        val adapter : A,
        val theme : Resources.Theme,
        val inflater : Inflater,
        val callback : Callback) : HeaderAdapter<HeaderViewHolder, Normal>(adapter) {


    /**
     * Adds onBind to the header callbacks so the owner can get hold of the bound holder.
     */
    interface Callback : HeaderViewHolder.Callback {

        fun onBind(holder: HeaderViewHolder)

    }

    interface Inflater {

        fun inflate(@LayoutRes id : Int) : View

    }

    override fun isHeaderClass(holder: RecyclerView.ViewHolder): Boolean {
        return holder.javaClass == HeaderViewHolder::class.java
    }

    override fun createHeaderViewHolder(parent: ViewGroup): HeaderViewHolder {
        val view = inflater.inflate(R.layout.view_component_posts_header)
        // Passes a forwarder for the four header callbacks rather than the callback itself, so the
        // holder only sees HeaderViewHolder.Callback.
        return HeaderViewHolder(
                view,
                object : HeaderViewHolder.Callback {
                    override fun openSelfPosts() {
                        callback.openSelfPosts()
                    }

                    override fun createOrder(link: String) {
                        callback.createOrder(link)
                    }

                    override fun onUserLinkInvalid() {
                        callback.onUserLinkInvalid()
                    }

                    override fun openUserPosts(link: String) {
                        callback.openUserPosts(link)
                    }
                },
                theme)
    }

    override fun bindHeaderViewHolder(holder: HeaderViewHolder) {
        super.bindHeaderViewHolder(holder)
        // init() refreshes from MemoryCache before onBind runs, so the owner receives a holder
        // that is already filled.
        holder.init()
        callback.onBind(holder)
    }

    override fun onHeaderRecycled(holder: HeaderViewHolder) {
        super.onHeaderRecycled(holder)
        // After this, the holder ignores onUserChanged.
        holder.destroy()
    }

}
