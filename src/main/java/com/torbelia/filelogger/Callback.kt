/*
 * A one-method listener that is handed a single value of type T.
 */
package com.torbelia.filelogger

interface Callback<T> {
    fun call(param : T)
}
