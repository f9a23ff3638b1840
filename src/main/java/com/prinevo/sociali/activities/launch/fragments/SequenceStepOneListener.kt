/*
 * Long-click listener that moves the shared sequence counter from 0 to 1, or resets it to 0 from
 * any other value.
 */
package com.prinevo.sociali.activities.launch.fragments

import android.view.View
import kotlin.jvm.internal.Ref

internal class SequenceStepOneListener(private val ref: Ref.IntRef) : View.OnLongClickListener {

    override fun onLongClick(it: View): Boolean {
        if (ref.element == 0) {
            ref.element = 1
        } else {
            ref.element = 0
        }
        return true
    }
}
