/*
 * Shows the result line for a finished like order. After the base holder binds the order, it
 * builds a two-line spannable text and puts it in the time view. The first line is the number of
 * likes received plus a lowercased caption. The second line is the order's last modification time:
 * hours, minutes and seconds if it falls on the current calendar day, otherwise day, short month
 * name and year. Both shared formatters emit underscore-separated fields, which are split and
 * styled one by one.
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
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale
import utils.SpannableTools

class CompleteLikeOrderViewHolder(itemView: View,
                                  listener: LikeOrderViewHolder.Listener)
    : LikeOrderViewHolder(itemView, listener) {
    /**
     * All these values are lazy, so the view lookup and the string resources are read on the first
     * bind, not at construction.
     */
    private val timeTextView by lazy { itemView.findViewById(R.id.timeTextView) as TextView }
    /**
     * Lowercased with the default locale, because it follows the like count inside a sentence.
     */
    private val title by lazy { getString(R.string.completed_at).toLowerCase() }
    private val hoursPrefix by lazy { getString(R.string.h) }
    private val minutesPrefix by lazy { getString(R.string.time_min) }
    private val secondsPrefix by lazy { getString(R.string.time_sec) }

    /**
     * Read from itemView each time, so it always matches the context the row was inflated with.
     */
    private val itemContext: Context get() = itemView.context
    /**
     * The base setOrder runs first, so the shared binding is done before this holder adds its own
     * text.
     */
    override fun setOrder(position: Int, order: LikeOrder, fragment: BaseFragment) {
        super.setOrder(position, order, fragment)
        val lastModificationTime = order.lastModificationTime
        // The branch depends only on the calendar day in the default time zone, not on the time
        // elapsed, so a timestamp from 23:59 yesterday takes the date branch even one minute
        // later.
        val timeString: CharSequence = if (lastModificationTime.isToday) {
            // For example, 14:05:09 formats as "14_05_09" and splits into "14", "05" and "09".
            // Each number is medium white, and each unit label after it is light, 75% white and
            // scaled to 0.6.
            val (hh, mm, ss) = todayTimeFormat.format(lastModificationTime).split("_")
            SpannableStringBuilder()
                    .append(SpannableTools.with(hh).typeface(TypefaceHelper.getTypeface(TypefacePaths.ROBOTO_MEDIUM)).color(ContextCompat.getColor(itemContext, R.color.white)).get())
                    .append(SpannableTools.with(hoursPrefix).typeface(TypefaceHelper.getTypeface(TypefacePaths.ROBOTO_LIGHT)).color(ContextCompat.getColor(itemContext, R.color.white_transparent_75)).scale(0.6f).get())
                    .append(" ")
                    .append(SpannableTools.with(mm).typeface(TypefaceHelper.getTypeface(TypefacePaths.ROBOTO_MEDIUM)).color(ContextCompat.getColor(itemContext, R.color.white)).get())
                    .append(SpannableTools.with(minutesPrefix).typeface(TypefaceHelper.getTypeface(TypefacePaths.ROBOTO_LIGHT)).color(ContextCompat.getColor(itemContext, R.color.white_transparent_75)).scale(0.6f).get())
                    .append(" ")
                    .append(SpannableTools.with(ss).typeface(TypefaceHelper.getTypeface(TypefacePaths.ROBOTO_MEDIUM)).color(ContextCompat.getColor(itemContext, R.color.white)).get())
                    .append(SpannableTools.with(secondsPrefix).typeface(TypefaceHelper.getTypeface(TypefacePaths.ROBOTO_LIGHT)).color(ContextCompat.getColor(itemContext, R.color.white_transparent_75)).scale(0.6f).get())
        } else {
            // With an English locale, 3 March 2017 formats as "3_Mar_2017". Destructuring takes
            // the first three parts of the split.
            val (dd, mm, yy) = dateFormat.format(lastModificationTime).split("_")
            SpannableStringBuilder()
                    .append(SpannableTools.with(dd).typeface(TypefaceHelper.getTypeface(TypefacePaths.ROBOTO_MEDIUM)).color(ContextCompat.getColor(itemContext, R.color.white)).get())
                    .append(" ")
                    .append(SpannableTools.with(mm).typeface(TypefaceHelper.getTypeface(TypefacePaths.ROBOTO_LIGHT)).color(ContextCompat.getColor(itemContext, R.color.white)).scale(0.9f).get())
                    .append(" ")
                    .append(SpannableTools.with(yy).typeface(TypefaceHelper.getTypeface(TypefacePaths.ROBOTO_MEDIUM)).color(ContextCompat.getColor(itemContext, R.color.white)).scale(0.9f).get())
        }
        // The header reads, for example, "(120) completed at", scaled to 0.7, and a newline puts
        // the time below it.
        val ssb = SpannableStringBuilder()
                .append(SpannableTools.with("(${order.gotLikes}) $title").scale(0.7f).color(ContextCompat.getColor(itemContext, R.color.white_transparent_75)).typeface(TypefaceHelper.getTypeface(TypefacePaths.ROBOTO_MEDIUM)).get())
                .append("\n")
                .append(timeString)
        // SPANNABLE keeps the typeface, color and scale spans on the text.
        timeTextView.setText(ssb, TextView.BufferType.SPANNABLE)
    }

    private fun getColor(@ColorRes id: Int) = ContextCompat.getColor(itemContext, id)

    private fun getString(@StringRes id: Int) = itemContext.getString(id)

    companion object {
        // The locale is captured once when the class loads, and every instance of this holder
        // shares both formatters.
        private val todayTimeFormat = SimpleDateFormat("HH_mm_ss", Locale.getDefault())
        private val dateFormat = SimpleDateFormat("d_MMM_yyyy", Locale.getDefault())
        // Builds a calendar for now and one set to this millisecond value, then compares year and
        // day-of-year. Comparing the year as well keeps day 40 of one year from matching day 40 of
        // another.
        private val Long.isToday: Boolean
            get() = GregorianCalendar.getInstance(Locale.getDefault()).let { today ->
                GregorianCalendar.getInstance(Locale.getDefault()).apply { timeInMillis = this@isToday }.let {
                    today[Calendar.YEAR] == it[Calendar.YEAR] && today[Calendar.DAY_OF_YEAR] == it[Calendar.DAY_OF_YEAR]
                }
            }
    }

}
