/*
 * Supplies a single loading-indicator row for a sectioned list, identified by the item id and view
 * type passed in. create inflates the progress layout through the viewContext inflater, and
 * isTrueViewHolder lets the section adapter recognize the footer's holder as its own.
 */
package com.prinevo.sociali.activities.relations.fragments.deceivedUsers

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

import com.dorteza.android.common.ViewContext
import com.dorteza.android.views.recyclerView.adapters.section.SingleSectionItemAdapter
import com.prinevo.sociali.R

class LoadingFooterAdapter(private val viewContext: ViewContext, itemId: Long, viewType: Int): SingleSectionItemAdapter<LoadingFooterAdapter.LoadingFooterViewHolder>(itemId, viewType) {
    override fun isTrueViewHolder(viewHolder: RecyclerView.ViewHolder): Boolean = viewHolder is LoadingFooterViewHolder

    override fun create(parent: ViewGroup): LoadingFooterViewHolder {
        return LoadingFooterViewHolder(viewContext.viewInflater.inflate(R.layout.view_progress))
    }

    class LoadingFooterViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)
}
