/*
 * Left-pads values below 10 with one zero, so 7 becomes "07" and 42 stays "42".
 */
package com.prinevo.sociali.activities.main.components

internal object ZeroPadFormatter {

    fun pad(value: Long): String {
        return if (value < 10) "0" + value else value.toString()
    }
}
