/*
 * A shared, stateless button listener that cancels and then dismisses whichever dialog was
 * clicked.
 */
package com.prinevo.sociali.activities.main.fragments.top.dialog.help

import android.content.DialogInterface

internal object DismissOnClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.cancel()

        dialog.dismiss()
    }
}
