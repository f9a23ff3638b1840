/*
 * Reads a Snackbar's private views by reflection. Each accessor first reads the Snackbar's field
 * mView and casts it to SnackbarLayout. The two view accessors then read a second private field
 * from that layout. Any missing field, access failure or failed cast prints a stack trace and
 * returns null instead of throwing.
 */
package com.dorteza.android.extentions

import android.support.design.widget.Snackbar
import android.widget.Button
import android.widget.TextView

fun Snackbar.getMessagesView() : TextView? {
  val snackbarLayout : Snackbar.SnackbarLayout? = try {
    // getDeclaredField finds only fields declared on the exact runtime class, not inherited ones,
    // so a field that lives elsewhere ends up in the catch.
    val field = javaClass.getDeclaredField("mView")
    field.isAccessible = true
    field.get(this) as Snackbar.SnackbarLayout
  } catch (e : Throwable) {
    e.printStackTrace()
    null
  }

  return try {
    // A null layout from the first step skips the second lookup and returns null.
    if (snackbarLayout != null) {
      val messageViewField = snackbarLayout.javaClass.getDeclaredField("mMessageView")
      messageViewField.isAccessible = true
      messageViewField.get(snackbarLayout) as TextView
    } else null
  } catch (e : Throwable) {
    e.printStackTrace()
    null
  }
}

fun Snackbar.getActionView() : Button? {
  val snackbarLayout : Snackbar.SnackbarLayout? = try {
    val field = javaClass.getDeclaredField("mView")
    field.isAccessible = true
    field.get(this) as Snackbar.SnackbarLayout
  } catch (e : Throwable) {
    e.printStackTrace()
    null
  }

  return try {
    if (snackbarLayout != null) {
      val messageViewField = snackbarLayout.javaClass.getDeclaredField("mActionView")
      messageViewField.isAccessible = true
      messageViewField.get(snackbarLayout) as Button
    } else null
  } catch (e : Throwable) {
    e.printStackTrace()
    null
  }
}


fun Snackbar.getSnackbarLayout() : Snackbar.SnackbarLayout? {
  return try {
    val field = javaClass.getDeclaredField("mView")
    field.isAccessible = true
    field.get(this) as Snackbar.SnackbarLayout
  } catch (e : Throwable) {
    e.printStackTrace()
    null
  }
}
