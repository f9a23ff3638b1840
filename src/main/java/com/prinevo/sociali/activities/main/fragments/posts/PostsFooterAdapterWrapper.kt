/*
 * Wraps a posts adapter with a footer row that holds a progress view. showProgress and
 * hideProgress set a progressVisible flag and push it to every footer holder the base class still
 * references. Footer holders created later also pick up the flag.
 */
package com.prinevo.sociali.activities.main.fragments.posts

import android.support.annotation.LayoutRes
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.prinevo.sociali.R
import utils.views.recyclerView.FooterAdapter

class PostsFooterAdapterWrapper<Normal : RecyclerView.ViewHolder, Adapter : RecyclerView.Adapter<Normal>>(
        delegate: Adapter,
        val inflater : Inflater) : FooterAdapter<PostsFooterAdapterWrapper.FooterHolder, Normal>(delegate) {

    class FooterHolder(itemView : View) : RecyclerView.ViewHolder(itemView) {

        val view by lazy { itemView.findViewById<View>(R.id.progressView) }

        fun show() {
            view.visibility = View.VISIBLE
        }

        fun hide() {
            view.visibility = View.GONE
        }

    }

    interface Inflater {

        fun inflate(@LayoutRes id : Int) : View

    }

    /**
     * Starts true, so the first footer shows progress.
     */
    private var progressVisible = true

    override fun isFooterClass(holder: RecyclerView.ViewHolder): Boolean {
        // The class must match exactly, so subclasses of FooterHolder are not treated as footers.
        return holder.javaClass == FooterHolder::class.java
    }

    override fun createFooterViewHolder(parent: ViewGroup): FooterHolder {
        val view = inflater.inflate(R.layout.view_progress)
        val footerHolder = FooterHolder(view)
        if (progressVisible) {
            footerHolder.show()
        } else {
            footerHolder.hide()
        }
        return footerHolder
    }

    fun showProgress() {
        progressVisible = true
        // Entries whose get() returns null are skipped.
        for (reference in footerHolder) {
            reference.get()?.run { show() }
        }
    }

    fun hideProgress() {
        progressVisible = false
        for (reference in footerHolder) {
            reference.get()?.run { hide() }
        }
    }

    fun getFooterHeight(): Int {
        // Reports a height only when exactly one footer holder is tracked; zero or several
        // footers, or a cleared reference, give 0.
        return if (footerHolder.size == 1) {
            footerHolder[0]?.get()?.itemView?.height ?: 0
        } else {
            0
        }
    }

}
