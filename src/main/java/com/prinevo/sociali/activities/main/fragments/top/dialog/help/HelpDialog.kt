/*
 * Builds and shows the help alert. It turns the localized help text into a spannable with line
 * breaks and an inline face icon, then restyles the dialog's buttons, title and message with fixed
 * typefaces and sizes. The created dialog is stored in a field so that cancel can close it later.
 * Until show runs, cancel has nothing to close. The title and message views are reached by
 * reflection, and if that fails they are left unstyled.
 */
package com.prinevo.sociali.activities.main.fragments.top.dialog.help

import android.app.Activity
import android.support.annotation.StyleRes
import android.support.v7.app.AlertDialog
import android.widget.TextView
import com.dorteza.android.helpers.TypefaceHelper
import com.dorteza.android.helpers.VectorDrawableCompatHelper
import com.prinevo.sociali.R
import com.prinevo.sociali.base.TypefacePaths
import utils.SpannableTools

class HelpDialog {
    companion object {
        @StyleRes
        private val dialogStyle = R.style.OrangeAlertDialogStyle
    }

    /**
     * Holds the most recently shown dialog for cancel. It is null before show and after cancel.
     */
    private var dialog: AlertDialog? = null

    fun show(activity: Activity) {
        val icon = VectorDrawableCompatHelper.get(
                R.drawable.ic_face_black_24dp,
                activity
        )
        val message = activity.getString(R.string.ts_help_description)

        // Each [br] marker becomes a newline first, and then each [icon_users] marker is handed to
        // SpannableTools together with the face icon.
        val preparedMessage = SpannableTools.with(message.replace("[br]", "\n"))
                .image("[icon_users]", icon)
                .get()

        val dialog = AlertDialog
                .Builder(activity, dialogStyle)
                .setTitle(R.string.ts_help_title)
                .setMessage(preparedMessage)
                .setPositiveButton(R.string.ok, DismissOnClickListener)
                .create()
        this.dialog = dialog

        // This must come before the getButton and field lookups below, because AlertDialog builds
        // its views when it is shown.
        dialog.show()

        // The null checks below skip styling for any button that this lookup does not return.
        val positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        val negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
        val neutralButton = dialog.getButton(AlertDialog.BUTTON_NEUTRAL)

        // The title and message views are not exposed by AlertDialog, so they are read via reflection
        val dialogTitle: TextView? = try {
            // Catching Throwable covers a missing field, an access failure and a failed TextView
            // cast alike. Any of these only logs a stack trace and yields null.
            val mAlertField = dialog.javaClass.getDeclaredField("mAlert")

            mAlertField.isAccessible = true

            val mAlert = mAlertField.get(dialog)

            val mTitleViewField = mAlert.javaClass.getDeclaredField("mTitleView")

            mTitleViewField.isAccessible = true

            mTitleViewField.get(mAlert) as TextView
        } catch (ignored: Throwable) {
            ignored.printStackTrace()

            null
        }

        // Repeats the same mAlert lookup as for the title, but reads mMessageView instead.
        val dialogMessage: TextView? = try {
            val mAlertField = dialog.javaClass.getDeclaredField("mAlert")

            mAlertField.isAccessible = true

            val mAlert = mAlertField.get(dialog)

            val mMessageViewField = mAlert.javaClass.getDeclaredField("mMessageView")

            mMessageViewField.isAccessible = true

            mMessageViewField.get(mAlert) as TextView
        } catch (ignored: Throwable) {
            ignored.printStackTrace()

            null
        }

        if (positiveButton != null)
            TypefaceHelper.applyTypeface(TypefacePaths.ROBOTO_MEDIUM, positiveButton)

        if (negativeButton != null)
            TypefaceHelper.applyTypeface(TypefacePaths.ROBOTO_MEDIUM, negativeButton)

        if (neutralButton != null)
            TypefaceHelper.applyTypeface(TypefacePaths.ROBOTO_MEDIUM, neutralButton)

        // The title is set to 16sp in the regular face and the message to 14sp in the light face.
        // The buttons above use the medium face.
        if (dialogTitle != null) {
            dialogTitle.textSize = 16F

            TypefaceHelper.applyTypeface(TypefacePaths.ROBOTO_REGULAR, dialogTitle)
        }

        if (dialogMessage != null) {
            dialogMessage.textSize = 14F

            TypefaceHelper.applyTypeface(TypefacePaths.ROBOTO_LIGHT, dialogMessage)
        }
    }

    /**
     * Does nothing when show has not run or cancel has already run, because both calls go through
     * the nullable field. Clearing the field makes a repeated call a no-op.
     */
    fun cancel() {
        dialog?.cancel()
        dialog?.dismiss()

        dialog = null
    }
}
