/*
 * Prefixes a single zero to values below 10; other values print unchanged.
 */
package com.prinevo.sociali.activities.main.fragments.top.dialog.statistics

internal object TwoDigitFormatter {
    fun formatTwoDigits(value: Long) = if (value < 10) "0" + value else value.toString()
}
