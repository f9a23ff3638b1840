/*
 * Turns a duration in seconds into styled hours-and-minutes text and puts it into a TextView.
 * update splits the seconds into hours and minutes, pads each part to two digits and appends each
 * unit prefix at half size in its own color. The result goes to applyUpdate, which subclasses may
 * override to show it differently.
 */
package com.prinevo.sociali.activities.main.fragments.top.dialog.buyPlaceInTop

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.widget.TextView
import java.util.concurrent.TimeUnit

open class TimeViewPresenter(private val textView: TextView,
                             private val hoursPrefix: String,
                             private val minutesPrefix: String,
                             private val timeColor: Int,
                             private val prefixColor: Int) {

    private companion object {
        private fun Long.toHours() = TimeUnit.SECONDS.toHours(this)
        /**
         * Gives the minutes left after whole hours are removed; leftover seconds are dropped, so
         * 3725 seconds gives 1 hour and 2 minutes.
         */
        private fun Long.toMinutesPart() =
                TimeUnit.SECONDS.toMinutes(this - TimeUnit.HOURS.toSeconds(this.toHours()))
    }

    /**
     * For 3725 seconds the text is 01, the hours prefix, a space, 02 and then the minutes prefix.
     */
    fun update(secs: Long) = applyUpdate(formatTime(secs), textView)
    open fun applyUpdate(time: Spanned, textView: TextView) {
        textView.setText(time, TextView.BufferType.SPANNABLE)
    }

    private fun formatTime(l: Long): Spanned {
        val hours = l.toHours()
        val minutes = l.toMinutesPart()
        return SpannableStringBuilder().apply {
            append(formatHours(hours))
            append(" ")
            append(formatMinutes(minutes))
        }
    }

    private fun formatHours(hours: Long): Spanned {
        // Zero gives 00 and 1 to 9 get a leading zero; 10 or more, including three-digit hours,
        // print in full.
        val hoursString = if (hours == 0L) "00" else if (hours < 10) "0$hours" else "$hours"
        val hoursStringLength = hoursString.length
        // The prefix spans start right after the digits, so the start offset equals the digit
        // count.
        val hoursPrefixStartAt = hoursString.length

        val hoursPrefixEndAt = hoursPrefixStartAt + hoursPrefix.length
        return SpannableStringBuilder().apply {
            append(hoursString)
            append(hoursPrefix)
            // With exclusive spans, later appends do not pick up these styles.
            setSpan(ForegroundColorSpan(timeColor), 0, hoursStringLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(ForegroundColorSpan(prefixColor), hoursPrefixStartAt, hoursPrefixEndAt, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(RelativeSizeSpan(0.5f), hoursPrefixStartAt, hoursPrefixEndAt, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    private fun formatMinutes(minutes: Long): CharSequence {
        // For non-negative input, minutes lie between 0 and 59 here, so this always yields two
        // digits.
        val minutesString = if (minutes == 0L) "00" else if (minutes < 10) "0$minutes" else "$minutes"
        val minutesStringLength = minutesString.length
        val minutesPrefixStartAt = minutesString.length

        val minutesPrefixEndAt = minutesPrefixStartAt + minutesPrefix.length
        return SpannableStringBuilder().apply {
            append(minutesString)
            append(minutesPrefix)
            setSpan(ForegroundColorSpan(timeColor), 0, minutesStringLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(ForegroundColorSpan(prefixColor), minutesPrefixStartAt, minutesPrefixEndAt, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(RelativeSizeSpan(0.5f), minutesPrefixStartAt, minutesPrefixEndAt, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
