/*
 * Reaches a Snackbar's internal views by reflection. snackbarLayout reads the private mView field,
 * and the message and action getters then read their field from that layout. Every failure, such
 * as a missing field, a null value or a different type, prints a stack trace and gives null
 * instead of throwing.
 */
package utils.extentions

import android.support.design.widget.Snackbar
import android.widget.Button
import android.widget.TextView

val Snackbar.messagesView: TextView?
    get() {
        return try {
            val snackbar = snackbarLayout
            // Returns null here without a stack trace, unlike the reflection failures below.
            if (snackbar == null) return null
            val f = snackbar.javaClass.getDeclaredField("mMessageView")
            f.isAccessible = true
            return f.get(snackbar) as TextView
        } catch (t: Throwable) {
            t.printStackTrace()
            null
        }
    }

val Snackbar.actionView: Button?
    get() {
        return try {
            val snackbar = snackbarLayout
            if (snackbar == null) return null
            val f = snackbar.javaClass.getDeclaredField("mActionView")
            f.isAccessible = true
            return f.get(snackbar) as Button
        } catch (t: Throwable) {
            t.printStackTrace()
            null
        }
    }

val Snackbar.snackbarLayout: Snackbar.SnackbarLayout?
    get() = try {
        // this::class.java is the runtime class, and getDeclaredField does not search
        // superclasses, so a Snackbar subclass gives null.
        val f = this::class.java.getDeclaredField("mView")
        f.isAccessible = true
        f.get(this@snackbarLayout) as Snackbar.SnackbarLayout
    } catch (t: Throwable) {
        t.printStackTrace()
        null
    }
