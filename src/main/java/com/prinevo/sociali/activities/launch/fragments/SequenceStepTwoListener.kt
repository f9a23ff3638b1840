/*
 * Long-click listener that moves the shared sequence counter from 1 to 2, or resets it to 0 from
 * any other value.
 */
package com.prinevo.sociali.activities.launch.fragments

import android.view.View
import kotlin.jvm.internal.Ref

internal class SequenceStepTwoListener(private val ref: Ref.IntRef) : View.OnLongClickListener {

    override fun onLongClick(it: View): Boolean {
        if (ref.element == 1) {
            ref.element = 2
        } else {
            ref.element = 0
        }
        return true
    }
}
