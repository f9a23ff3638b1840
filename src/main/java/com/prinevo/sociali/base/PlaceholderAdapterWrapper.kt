/*
 * Wraps a RecyclerView adapter in a PlaceholderAdapter whose placeholder is an empty-screen view
 * inflated from view_empty_screen. When the base class asks for a placeholder view, inflate builds
 * it and an EmptyScreenHolder is wrapped around it. That holder goes to setup and is kept in
 * emptyScreenHolder until the placeholder is recycled. On each bind the placeholder is sized to
 * parentView's current width and height. The companion builders take inflate and setup from an
 * Implementation object, so callers need no subclass.
 */
package com.prinevo.sociali.base

import android.support.annotation.LayoutRes
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.prinevo.sociali.R
import com.prinevo.sociali.base.views.EmptyScreenHolder
import utils.views.recyclerView.PlaceholderAdapter

abstract class PlaceholderAdapterWrapper<NormalHolder : RecyclerView.ViewHolder> @JvmOverloads constructor(val parentView: View, adapter: RecyclerView.Adapter<NormalHolder>, emptySize: Int = 0)
    : PlaceholderAdapter<NormalHolder>(adapter, emptySize) {

    /**
     * Assigned in createPlaceholderView and reset to null in onPlaceholderRecycled.
     */
    var emptyScreenHolder: EmptyScreenHolder? = null

    /**
     * Callbacks the companion builders forward to; setup defaults to a no-op, so only inflate has
     * to be written.
     */
    abstract class Implementation {
        open fun setup(holder: EmptyScreenHolder) {}
        abstract fun inflate(id: Int): View
    }

    abstract fun setup(holder: EmptyScreenHolder)
    abstract fun inflate(@LayoutRes res: Int): View

    /**
     * The field is assigned only after setup has run on the new holder, so setup still sees the
     * previous value of emptyScreenHolder.
     */
    override fun createPlaceholderView(parent: ViewGroup): View {
        val view = inflate(R.layout.view_empty_screen)
        EmptyScreenHolder(view).apply {
            setup(this)
            emptyScreenHolder = this
        }
        return view
    }

    override fun bindPlaceholder(holder: Placeholder) {
        super.bindPlaceholder(holder)
        val view = holder.itemView
        // Read at bind time, so the placeholder fills parentView as it is now laid out; before
        // layout both are 0. Example: a 1080x1920 parent gives the placeholder 1080x1920 params.
        val width = parentView.width
        val height = parentView.height
        if (view.layoutParams == null)
            view.layoutParams = FrameLayout.LayoutParams(width, height)
        else {
            // Existing params are changed in place rather than replaced, keeping whatever params
            // type the parent supplied.
            view.layoutParams.width = width
            view.layoutParams.height = height
            view.invalidate()
        }
    }

    override fun onPlaceholderRecycled(holder: Placeholder) {
        super.onPlaceholderRecycled(holder)
        emptyScreenHolder = null
    }

    companion object {
        @JvmOverloads
        fun <A : RecyclerView.Adapter<RecyclerView.ViewHolder>> build(
                emptySize: Int = 0,
                parentView: View,
                adapter: A,
                implementation: Implementation): RecyclerView.Adapter<RecyclerView.ViewHolder> =
                object : PlaceholderAdapterWrapper<RecyclerView.ViewHolder>(parentView, adapter, emptySize) {
                    override fun setup(holder: EmptyScreenHolder) = implementation.setup(holder)
                    override fun inflate(res: Int): View = implementation.inflate(res)

                }

        /**
         * Same as build, but accepts an adapter with any holder type; the cast lets the wrapper
         * handle it as Adapter<ViewHolder>.
         */
        @JvmOverloads
        fun <H : RecyclerView.ViewHolder, A : RecyclerView.Adapter<H>> buildTyped(
                emptySize: Int = 0,
                parentView: View,
                adapter: A,
                implementation: Implementation): RecyclerView.Adapter<RecyclerView.ViewHolder> =
                object : PlaceholderAdapterWrapper<RecyclerView.ViewHolder>(parentView, adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>, emptySize) {
                    override fun setup(holder: EmptyScreenHolder) = implementation.setup(holder)
                    override fun inflate(res: Int): View = implementation.inflate(res)
                }
    }

}
