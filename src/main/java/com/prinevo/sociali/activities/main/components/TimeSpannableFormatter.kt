/*
 * Turns a duration in seconds into styled text of days, hours and minutes, with each unit label
 * scaled and coloured. The total is split into whole days, then hours, then minutes, and any
 * leftover seconds are dropped. Leading zero units are omitted, but once a larger unit appears,
 * every smaller unit is shown even when zero.
 */
package com.prinevo.sociali.activities.main.components

import android.content.Context
import android.support.v4.content.ContextCompat
import android.text.SpannableString
import android.text.SpannableStringBuilder

import com.prinevo.sociali.application.App

import java.util.concurrent.TimeUnit

import utils.SpannableTools

/**
 * timeColor is held but not applied by format; prefixColor is a colour resource id resolved
 * through the application context.
 */
class TimeSpannableFormatter(
        val daysPrefix: String,
        val hoursPrefix: String,
        val minutesPrefix: String,
        val timeColor: Int,
        val prefixColor: Int,
        val prefixScale: Float
) {

    fun format(seconds: Long): CharSequence =
            when (seconds) {
                // Exactly zero returns a plain, unstyled "0".
                0L -> "0"
                else -> {
                    val prefixMapping: (String) -> SpannableString = {
                        SpannableString(it).apply {
                            SpannableTools.scale(this, prefixScale)
                            SpannableTools.color(this, ContextCompat.getColor(
                                    App.get() as Context, prefixColor
                            ))
                        }
                    }
                    // Hours and minutes are padded to two digits; days are not padded.
                    val zeroPadFormatter: (Long) -> String = { if (it < 10) "0$it" else "$it" }
                    var restSeconds = seconds
                    // Example: 93900 s gives 1 day (86400), leaving 7500; that gives 2 hours
                    // (7200), leaving 300, which is 5 minutes.
                    val days: Long = TimeUnit.SECONDS.toDays(restSeconds)
                    restSeconds -= TimeUnit.DAYS.toSeconds(days)
                    val hours: Long = TimeUnit.SECONDS.toHours(restSeconds)
                    restSeconds -= TimeUnit.HOURS.toSeconds(hours)
                    val minutes: Long = TimeUnit.SECONDS.toMinutes(restSeconds)
                    restSeconds -= TimeUnit.MINUTES.toSeconds(minutes)
                    // For that example the text is "1", daysPrefix, space, "02", hoursPrefix,
                    // space, "05", minutesPrefix.
                    SpannableStringBuilder().also { stringBuilder ->
                        val t1 = days != 0L
                        // Each flag is also true when a larger unit is shown, so 86400 s renders
                        // days, "00" hours and "00" minutes.
                        val t2 = hours != 0L || t1
                        val t3 = minutes != 0L || t2
                        if (t1)
                            stringBuilder.append(SpannableString("$days"))
                                    .append(prefixMapping(daysPrefix))
                                    .append(" ")
                        if (t2)
                            stringBuilder.append(SpannableString(zeroPadFormatter(hours)))
                                    .append(prefixMapping(hoursPrefix))
                                    .append(" ")
                        // Minutes end the text, so no trailing space follows them.
                        if (t3)
                            stringBuilder.append(SpannableString(zeroPadFormatter(minutes)))
                                    .append(prefixMapping(minutesPrefix))
                    }
                }
            }
}
