/*
 * Provides activity helpers for user messages: an energy snackbar, a low-energy warning dialog and
 * a non-cancelable message dialog. The resource-id overload resolves its strings and delegates to
 * the text overload. That overload builds the dialog, picks a click listener, shows the dialog,
 * then restyles its title, message and positive button. The title and message views are reached by
 * reflection on the dialog's private fields, and if that fails they keep their default style.
 */
package com.prinevo.sociali.base.activities

import android.support.annotation.StringRes
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.TextView

import com.dorteza.android.common.activities.CommonActivity
import com.dorteza.android.helpers.TypefaceHelper
import com.prinevo.sociali.NavigationRouter
import com.prinevo.sociali.R
import com.prinevo.sociali.base.TypefacePaths

abstract class BaseViewActivity : CommonActivity() {

    /**
     * Shows the not-enough-energy snackbar, whose restore action opens the energy screen.
     */
    fun showNotEnoughEnergyMessage() {
        showSnackbar(getString(R.string.msg_not_enough_energy), 4_000, getString(R.string.restore), View.OnClickListener {
            NavigationRouter.startEnergyActivity(this)
        })
    }

    fun showLowEnergyForTopWarningMessage() {
        showMessageDialog(R.string.dlg_low_energy_for_top_attention_title,
                R.string.dlg_low_energy_for_top_attention_message,
                R.string.restore
        ) {
            NavigationRouter.startEnergyActivity(this)
        }
    }

    fun showMessageDialog(@StringRes titleId: Int, @StringRes messageId: Int, @StringRes positive: Int?,
                          positiveAction: (() -> Unit)? = null) {
        // A null positive id stays null instead of being resolved, so only the given ids are
        // looked up.
        showMessageDialog(getString(titleId), getString(messageId), positive?.let { getString(positive) }, positiveAction)
    }

    fun showMessageDialog(title: CharSequence, message: CharSequence, positive: CharSequence?,
                          positiveAction: (() -> Unit)? = null) {
        val builder = AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
        // Without an action, the button is labelled with R.string.ok and only cancels the dialog,
        // and the positive text passed in is ignored. With an action, the given text labels the
        // button.
        if (positiveAction == null) {
            builder.setPositiveButton(R.string.ok, CancelClickListener)
        } else {
            builder.setPositiveButton(positive, PositiveClickListener(positiveAction))
        }
        // The dialog must be shown before the lookups below, because its views are built only once
        // it is created, and getButton returns null before that.
        val dialog = builder.show()
        // The dialog's title and message views are private fields of its AlertController
        val privateTitle: TextView? = try {
            val fAlert = dialog.javaClass.getDeclaredField("mAlert")
            fAlert.isAccessible = true
            val oAlertController = fAlert.get(dialog)
            val fTitleView = oAlertController.javaClass.getDeclaredField("mTitleView")
            fTitleView.isAccessible = true
            fTitleView.get(oAlertController) as TextView
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
        privateTitle?.apply {
            textSize = 16f
            TypefaceHelper.applyTypeface(TypefacePaths.ROBOTO_REGULAR, this)
        }
        val privateMessage: TextView? = try {
            val fAlert = dialog.javaClass.getDeclaredField("mAlert")
            fAlert.isAccessible = true
            val oAlertController = fAlert.get(dialog)
            val fMessageView = oAlertController.javaClass.getDeclaredField("mMessageView")
            fMessageView.isAccessible = true
            fMessageView.get(oAlertController) as TextView
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
        privateMessage?.apply {
            textSize = 14f
            TypefaceHelper.applyTypeface(TypefacePaths.ROBOTO_REGULAR, this)
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.apply {
            TypefaceHelper.applyTypeface(TypefacePaths.ROBOTO_MEDIUM, this)
        }
    }
}
