/*
 * Lets a View.OnClickListener handle a dialog button press, passing the pressed button as the
 * clicked view.
 */
package com.prinevo.sociali.activities.purchases.fragments.boosts

import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import android.view.View

internal class ConfirmClickListener(private val listener: View.OnClickListener) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // The cast requires a support AlertDialog, and which is the button constant that getButton
        // expects.
        listener.onClick((dialog as AlertDialog).getButton(which))
    }
}
