/*
 * Supplies one footer row with a progress view as a single item of the section adapter, using the
 * item id and view type given by the caller.
 */
package com.prinevo.sociali.activities.relations.fragments.followedUsers

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

import com.dorteza.android.common.ViewContext
import com.dorteza.android.views.recyclerView.adapters.section.SingleSectionItemAdapter
import com.prinevo.sociali.R

class LoadingFooterAdapter(private val viewContext: ViewContext,
                           itemId: Long,
                           viewType: Int) :
        SingleSectionItemAdapter<LoadingFooterAdapter.LoadingFooterViewHolder>(itemId, viewType) {
    override fun isTrueViewHolder(holder: RecyclerView.ViewHolder): Boolean {
        return holder is LoadingFooterViewHolder
    }

    /**
     * Each call inflates a fresh view_progress layout through the view context's inflater; the
     * parent argument is not used.
     */
    override fun create(parent: ViewGroup): LoadingFooterAdapter.LoadingFooterViewHolder {
        val item = viewContext.viewInflater.inflate(R.layout.view_progress)
        return LoadingFooterViewHolder(item)
    }

    class LoadingFooterViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
