/*
 * Converts a duration in seconds into text of days, hours and minutes, where each number is
 * followed by its unit label. Labels are scaled and colored through SpannableTools; numbers stay
 * unstyled. Leftover seconds are dropped, and leading units that are zero are omitted.
 */
package com.prinevo.sociali.activities.main.fragments.top.dialog.statistics

import android.support.annotation.ColorRes
import android.support.v4.content.ContextCompat
import android.text.SpannableString
import android.text.SpannableStringBuilder
import com.prinevo.sociali.application.App
import java.util.concurrent.TimeUnit
import utils.SpannableTools

class TimeSpannableFormatter(val daysPrefix: String,
                             val hoursPrefix: String,
                             val minutesPrefix: String,
                             @ColorRes
                             val timeColor: Int,
                             @ColorRes
                             val prefixColor: Int,
                             val prefixScale: Float) {

    fun format(seconds: Long): CharSequence {
        // A local helper that wraps each label in its own SpannableString. The label color is
        // resolved through the application context on every call.
        val prefixSpanner = object {
            fun applyPrefixStyle(prefix: String): SpannableString {
                val spannable = SpannableString(prefix)

                SpannableTools.scale(spannable, prefixScale)
                SpannableTools.color(spannable, ContextCompat.getColor(App.get(), prefixColor))

                return spannable
            }
        }

        val twoDigitsFormatter = TwoDigitFormatter

        // Removes whole days, then hours, then minutes, each from whatever the larger unit left.
        // For example, 90061 s gives 1 day with 3661 s left, then 1 hour with 61 s left, then 1
        // minute, and the last 1 s is dropped.
        val days = TimeUnit.SECONDS.toDays(seconds)
        val withoutDays = seconds - TimeUnit.DAYS.toSeconds(days)

        val hours = TimeUnit.SECONDS.toHours(withoutDays)
        val withoutHours = withoutDays - TimeUnit.HOURS.toSeconds(hours)

        val minutes = TimeUnit.SECONDS.toMinutes(withoutHours)
        val withoutMinutes = withoutHours - TimeUnit.MINUTES.toSeconds(minutes)

        val result = SpannableStringBuilder()

        val isDaysExist = days != 0L
        val isHoursExist = hours != 0L
        val isMinutesExist = minutes != 0L

        if (isDaysExist) {
            result.append(SpannableString(days.toString()))
            result.append(prefixSpanner.applyPrefixStyle(daysPrefix))
            result.append(" ")
        }

        // Once a larger unit is shown, every smaller unit is shown too, padded to two digits. So
        // 86400 s yields 1, 00 and 00 with labels, while anything under 60 s appends nothing and
        // returns empty text.
        if (isHoursExist || isDaysExist) {
            result.append(SpannableString(twoDigitsFormatter.formatTwoDigits(hours)))
            result.append(prefixSpanner.applyPrefixStyle(hoursPrefix))
            result.append(" ")
        }

        if (isMinutesExist || isHoursExist || isDaysExist) {
            result.append(SpannableString(twoDigitsFormatter.formatTwoDigits(minutes)))
            result.append(prefixSpanner.applyPrefixStyle(minutesPrefix))
        }

        return result
    }
}
