/*
 * Stateless dialog listener that ignores the click; AlertDialog still closes.
 */
package com.prinevo.sociali.activities.main.fragments.orders

import android.content.DialogInterface

internal object NoOpClickListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
    }
}
