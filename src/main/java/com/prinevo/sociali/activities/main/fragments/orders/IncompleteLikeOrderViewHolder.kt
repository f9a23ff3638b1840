/*
 * Shows progress for an unfinished like order as "received out of needed", for example "40 out of
 * 100". The base holder binds first, then this holder writes that text into the status view. Both
 * numbers are medium white, and the lowercased connector between them is light, 75% white and
 * scaled to 0.6.
 */
package com.prinevo.sociali.activities.main.fragments.orders

import android.content.Context
import android.support.annotation.ColorRes
import android.support.annotation.StringRes
import android.support.v4.content.ContextCompat
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.TextView
import com.dorteza.android.helpers.TypefaceHelper
import com.prinevo.neutrinosdk.server.workers.likes.data.LikeOrder
import com.prinevo.sociali.R
import com.prinevo.sociali.base.TypefacePaths
import com.prinevo.sociali.base.fragments.BaseFragment
import utils.SpannableTools

class IncompleteLikeOrderViewHolder(itemView: View, listener: LikeOrderViewHolder.Listener) : LikeOrderViewHolder(itemView, listener) {
    /**
     * Lazy, so the string is read and lowercased with the default locale on the first bind.
     */
    val prefix by lazy { getString(R.string.out_of).toLowerCase() }
    /**
     * Looked up eagerly at construction, so the layout must contain statusTextView or the cast
     * fails right away.
     */
    val statusTextView = itemView.findViewById(R.id.statusTextView) as TextView
    /**
     * Captured once from the item view and used for strings and colors.
     */
    val context: Context = itemView.context
    override fun setOrder(position: Int, order: LikeOrder, fragment: BaseFragment) {
        super.setOrder(position, order, fragment)
        SpannableStringBuilder().apply {
            append(SpannableTools.with(order.gotLikes.toString()).typeface(TypefaceHelper.getTypeface(TypefacePaths.ROBOTO_MEDIUM)).color(ContextCompat.getColor(context, R.color.white)).get())
            append(" ")
            append(SpannableTools.with(prefix).typeface(TypefaceHelper.getTypeface(TypefacePaths.ROBOTO_LIGHT)).color(ContextCompat.getColor(context, R.color.white_transparent_75)).scale(0.6f).get())
            append(" ")
            // The target comes from the order's bid, while the received count comes from the order
            // itself.
            append(SpannableTools.with(order.likeBid.needLikes.toString()).typeface(TypefaceHelper.getTypeface(TypefacePaths.ROBOTO_MEDIUM)).color(ContextCompat.getColor(context, R.color.white)).get())
        }.let { statusTextView.setText(it, TextView.BufferType.SPANNABLE) }
    }

    private fun getString(@StringRes res: Int): String = context.getString(res)

    private fun getColor(@ColorRes id: Int) = ContextCompat.getColor(context, id)
}
