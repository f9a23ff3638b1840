/*
 * Turns a unit label into a SpannableString scaled by ProfileSubmenu.PREFIX_SCALE and tinted with
 * the constructor's color.
 */
package com.prinevo.sociali.activities.main.components

import android.text.SpannableString
import utils.SpannableTools

internal class PrefixFormatter(private val color: Int) {

    fun format(prefix: String): SpannableString {
        val formatted = SpannableString(prefix)
        SpannableTools.scale(formatted, ProfileSubmenu.PREFIX_SCALE)
        SpannableTools.color(formatted, color)
        return formatted
    }

}
