/*
 * Dialog listener that runs the stored action on click, ignoring which dialog and button.
 */
package com.prinevo.sociali.base.activities

import android.content.DialogInterface

internal class PositiveClickListener(private val positiveAction: () -> Unit) : DialogInterface.OnClickListener {
    override fun onClick(dlg: DialogInterface, btn: Int) {
        positiveAction.invoke()
    }
}
