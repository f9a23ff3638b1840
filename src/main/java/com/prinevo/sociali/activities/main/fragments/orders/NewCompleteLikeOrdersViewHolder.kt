/*
 * Base holder for completed like orders. A tap opens the bound order, and a long press shows an
 * AdMob ad and then starts a new order. update writes the received-likes count and loads a
 * circle-cropped post image through Glide, or only the placeholder when photos are disabled. It
 * then builds a two-line styled label: the completion title, then a time of day for orders
 * modified today or a day-month-year date otherwise. Strings and views are resolved lazily from
 * itemView on first use.
 */
package com.prinevo.sociali.activities.main.fragments.orders

import android.content.Context
import android.support.annotation.StringRes
import android.support.v7.widget.CardView
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.dorteza.android.helpers.TypefaceHelper.getTypeface
import com.prinevo.neutrinosdk.server.workers.likes.data.LikeOrder
import com.prinevo.sociali.R
import com.prinevo.sociali.application.AdMobAds
import com.prinevo.sociali.base.TypefacePaths.ROBOTO_LIGHT
import com.prinevo.sociali.base.TypefacePaths.ROBOTO_MEDIUM

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale

import jp.wasabeef.glide.transformations.CropCircleTransformation

import utils.SpannableTools.with
import utils.extentions.findLazy

abstract class NewCompleteLikeOrdersViewHolder(view: View) : NewLikeOrderViewHolder(view) {

    /**
     * Lazy, so the strings are read from itemView's context on first access rather than at
     * construction.
     */
    private val title: String by lazy { getString(R.string.completed_at) }
    private val hoursPrefix: String by lazy { getString(R.string.h) }
    private val minutesPrefix: String by lazy { getString(R.string.time_min) }
    private val secondsPrefix: String by lazy { getString(R.string.time_sec) }

    private val postImageView: ImageView = itemView.findViewById(R.id.postImageView) as ImageView
    private val timeTextView: TextView by findLazy(R.id.timeTextView)
    private val likesTextView: TextView by findLazy(R.id.likesTextView)
    private val itemContext: Context
        get() = itemView.context

    init {
        val cardView = itemView.findViewById(R.id.cardView) as CardView
        // While no order is bound, a tap does nothing.
        cardView.setOnClickListener {
            order?.run { open(adapterPosition, this) }
        }
        // Consumes the long press only when an order is bound; the ad is shown before newOrder is
        // called.
        cardView.setOnLongClickListener {
            order?.run {
                AdMobAds.show()
                newOrder(adapterPosition, this)
                return@setOnLongClickListener true
            }
            return@setOnLongClickListener false
        }
    }

    override fun update(order: LikeOrder) {
        likesTextView.text = order.gotLikes.toString()

        // Cancels any load still pending from a previously bound order, so a recycled view does
        // not receive a stale image.
        Glide.clear(postImageView)

        // When photos are off, the placeholder itself is loaded through the same circle crop, so
        // both cases render the same shape.
        if (isShouldLoadPhotos) {
            Glide.with(itemView.context)
                    .load(order.likeBid.displayURL)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .bitmapTransform(CropCircleTransformation(Glide.get(itemContext).bitmapPool))
                    .placeholder(R.drawable.light_placeholder_circle)
                    .dontAnimate()
                    .into(postImageView)
        } else {
            Glide.with(itemView.context)
                    .load(R.drawable.light_placeholder_circle)
                    .bitmapTransform(CropCircleTransformation(Glide.get(itemContext).bitmapPool))
                    .dontAnimate()
                    .into(postImageView)
        }

        // A Long timestamp in milliseconds, matching the Long.isToday extension below.
        val time = order.lastModificationTime
        val timeText: CharSequence
        if (time.isToday()) {
            // HH_mm_ss gives three parts, e.g. 14:05:09 becomes "14_05_09". Each number is set in
            // medium type and followed by its unit label in light type at 0.6 scale.
            val split = getTimeFormat().format(time).split("_")
            val hoursText = split[0]
            val minutesText = split[1]
            val secondsText = split[2]
            timeText = SpannableStringBuilder()
                    .append(with(hoursText).typeface(getTypeface(ROBOTO_MEDIUM)).get())
                    .append(with(hoursPrefix).typeface(getTypeface(ROBOTO_LIGHT)).scale(0.6f).get()).append(" ")
                    .append(with(minutesText).typeface(getTypeface(ROBOTO_MEDIUM)).get())
                    .append(with(minutesPrefix).typeface(getTypeface(ROBOTO_LIGHT)).scale(0.6f).get()).append(" ")
                    .append(with(secondsText).typeface(getTypeface(ROBOTO_MEDIUM)).get())
                    .append(with(secondsPrefix).typeface(getTypeface(ROBOTO_LIGHT)).scale(0.6f).get())
        } else {
            // d_MMM_yyyy gives day, abbreviated month name in the default locale and four-digit
            // year. Month and year are scaled to 0.9.
            val split = getDateFormat().format(time).split("_")
            val dayText = split[0]
            val monthText = split[1]
            val yearText = split[2]
            timeText = SpannableStringBuilder()
                    .append(with(dayText).typeface(getTypeface(ROBOTO_MEDIUM)).get()).append(" ")

                    .append(with(monthText).typeface(getTypeface(ROBOTO_LIGHT)).scale(0.9f).get()).append(" ")
                    .append(with(yearText).typeface(getTypeface(ROBOTO_MEDIUM)).scale(0.9f).get())
        }
        // The title goes on the first line at 0.7 scale, and the time or date goes below it.
        val text: CharSequence = SpannableStringBuilder()
                .append(with(title).scale(0.7F).typeface(getTypeface(ROBOTO_MEDIUM)).get()).append("\n")
                .append(timeText)

        timeTextView.setText(text, TextView.BufferType.SPANNABLE)
    }

    private fun getString(@StringRes id: Int): String = itemContext.getString(id)

    companion object {
        // These formatters are created once and shared by every holder; their locale is fixed when
        // the class is initialized.
        private val TODAY_DATE_FORMAT = SimpleDateFormat("HH_mm_ss", Locale.getDefault())
        private val ELSE_DATE_FORMAT = SimpleDateFormat("d_MMM_yyyy", Locale.getDefault())

        private fun getTimeFormat(): SimpleDateFormat {
            return TODAY_DATE_FORMAT
        }

        private fun getDateFormat(): SimpleDateFormat {
            return ELSE_DATE_FORMAT
        }

        // Compares calendar year and day of year in the default time zone, so a time just before
        // midnight yesterday counts as not today.
        private fun Long.isToday(): Boolean {
            val now = GregorianCalendar.getInstance(Locale.getDefault())
            val checked = GregorianCalendar.getInstance(Locale.getDefault())
            checked.timeInMillis = this
            return now.get(Calendar.YEAR) == checked.get(Calendar.YEAR) && now.get(Calendar.DAY_OF_YEAR) == checked.get(Calendar.DAY_OF_YEAR)
        }
    }
}
