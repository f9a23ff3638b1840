/*
 * A RecyclerView adapter that displays title and content text pairs, each bound into the same item
 * layout. Callers replace the whole list through update, which copies the given items and redraws
 * every row. View creation is delegated to the supplied Inflater, so the adapter holds no Context
 * or parent view itself. Spannable text keeps its spans when bound.
 */
package com.prinevo.sociali.activities.main.fragments.top.dialog.statistics

import android.support.annotation.LayoutRes
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.prinevo.sociali.R

class StatisticsAdapter(val inflater: StatisticsAdapter.Inflater) : RecyclerView.Adapter<StatisticsAdapter.ViewHolder>() {
    private val items = arrayListOf<StatisticsAdapter.ItemData>()

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(inflater.inflate(R.layout.view_top_statistic_item))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = items[position]

        holder.fill(data)
    }

    /**
     * Copies the items into the adapter's own list. Later changes to the caller's list are not
     * shown until update is called again.
     */
    fun update(item: List<StatisticsAdapter.ItemData>) {
        items.clear()
        items.addAll(item)

        notifyDataSetChanged()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each view is looked up on first use and then cached in this holder, so rebinding does
         * not repeat findViewById.
         */
        private val titleViewLazy = lazy { itemView.findViewById<TextView>(R.id.titleTextView) }
        private val contentViewLazy = lazy { itemView.findViewById<TextView>(R.id.contentTextView) }

        fun fill(data: StatisticsAdapter.ItemData) {
            // Spannable text is set with the SPANNABLE buffer type so the TextView keeps its
            // spans. Plain text uses the default buffer.
            if (data.title is Spannable) titleTextView.setText(data.title, TextView.BufferType.SPANNABLE)
            else titleTextView.text = data.title

            if (data.content is Spannable) contentTextView.setText(data.content, TextView.BufferType.SPANNABLE)
            else contentTextView.text = data.content
        }

        private val titleTextView get() = titleViewLazy.value

        private val contentTextView get() = contentViewLazy.value
    }

    /**
     * Only the layout id is passed and no parent, so the implementation decides how the view is
     * inflated.
     */
    interface Inflater {
        fun inflate(@LayoutRes res: Int): View
    }

    data class ItemData(val title: CharSequence, val content: CharSequence)
}
