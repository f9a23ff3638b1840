/*
 * Exposes an AlertDialog's buttons through getButton, and its title and message views by
 * reflection: the dialog's private mAlert object is read first, then the view field on that
 * object. Reflection looks only at fields declared on the exact runtime class, so any failure
 * along the path prints a stack trace and gives null.
 */
package utils.extentions

import android.support.v7.app.AlertDialog
import android.widget.Button
import android.widget.TextView

val AlertDialog.positiveButton: Button?
    get() = getButton(AlertDialog.BUTTON_POSITIVE)

val AlertDialog.negativeButton: Button?
    get() = getButton(AlertDialog.BUTTON_NEGATIVE)

val AlertDialog.neutralButton: Button?
    get() = getButton(AlertDialog.BUTTON_NEUTRAL)

val AlertDialog.titleTextView: TextView?
    get() = try {
        // A subclass of AlertDialog does not declare mAlert itself, so the lookup throws here and
        // the getter returns null.
        val mAlert = javaClass.getDeclaredField("mAlert").apply { isAccessible = true }
        mAlert.get(this).let {
            val title = it.javaClass.getDeclaredField("mTitleView").apply { isAccessible = true }
            // If the field holds null, the cast throws and is caught, so an unset view also gives
            // null.
            title.get(it) as TextView
        }
    } catch (t: Throwable) {
        t.printStackTrace()
        null
    }

val AlertDialog.messageTextView: TextView?
    get() = try {
        val mAlert = javaClass.getDeclaredField("mAlert").apply { isAccessible = true }
        mAlert.get(this).let {
            val title = it.javaClass.getDeclaredField("mMessageView").apply { isAccessible = true }
            title.get(it) as TextView
        }
    } catch (t: Throwable) {
        t.printStackTrace()
        null
    }
