/*
 * Shared dialog listener that cancels the clicked dialog, whichever button was pressed.
 */
package com.prinevo.sociali.base.activities

import android.content.DialogInterface

internal object CancelClickListener : DialogInterface.OnClickListener {
    override fun onClick(dlg: DialogInterface, btn: Int) {
        dlg.cancel()
    }
}
