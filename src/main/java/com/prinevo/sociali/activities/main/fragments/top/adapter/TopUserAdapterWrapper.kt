/*
 * Wraps TopUsersAdapter in a HeaderAdapter so the top-users list shows an EnterTopViewHolder
 * header above TopUserViewHolder rows, with header taps sent to the given HeaderListener.
 */
package com.prinevo.sociali.activities.main.fragments.top.adapter

import android.support.v7.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import com.dorteza.android.common.ViewContext
import com.prinevo.sociali.R
import utils.views.recyclerView.HeaderAdapter
import android.support.v7.widget.RecyclerView

class TopUserAdapterWrapper(
        val core: ViewContext,
        val adapter: TopUsersAdapter,
        val listener: HeaderListener
) : HeaderAdapter<EnterTopViewHolder, TopUserViewHolder>(adapter) {
    interface HeaderListener : EnterTopViewHolder.Listener

    override fun createHeaderViewHolder(parent: ViewGroup): EnterTopViewHolder {
        // The layout is inflated with a theme wrapper built from core's context and theme, and
        // with no parent view.
        val view = View.inflate(ContextThemeWrapper(core.context, core.theme), R.layout.view_enter_top, null)
        return EnterTopViewHolder(view, listener)
    }

    /**
     * Header holders are told apart from row holders by type.
     */
    override fun isHeaderClass(holder: RecyclerView.ViewHolder): Boolean {
        return holder is EnterTopViewHolder
    }
}
