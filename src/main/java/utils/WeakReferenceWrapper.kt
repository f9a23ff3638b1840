/*
 * Keeps an object only weakly and runs callbacks if it has not been collected.
 */
package utils

import java.lang.ref.Reference
import java.lang.ref.WeakReference

class WeakReferenceWrapper<T> {

    interface Action2<T> : Action1<T> {
        fun onNotExists()
    }

    fun interface Action1<T> {
        fun onExists(dialog: T)
    }

    private var reference: Reference<T>? = null

    fun getData(): T? = reference?.get()

    fun setData(data: T) {
        reference?.clear()
        reference = WeakReference(data)
    }

    fun clear() {
        reference?.clear()
        reference = null
    }

    infix fun forData(action: Action1<in T>) {
        reference?.get()?.let {
            action.onExists(it)
        }
    }

    fun forData(action: Action2<in T>) {
        // Read once into a local so the null check and the callback see the same object even if
        // collection happens between them; onNotExists also runs when nothing was set or after
        // clear.
        val instance = reference?.get()

        if (instance != null) {
            action.onExists(instance)
        } else {
            action.onNotExists()
        }
    }
}
