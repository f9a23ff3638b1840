/*
 * Holds at most one value through a weak reference. set clears the previous reference first, and
 * null leaves no reference, so get and use return null.
 */
package com.dorteza.wrappers

import java.lang.ref.Reference
import java.lang.ref.WeakReference

class WeakReferenceHolder<T> {

    private var reference: Reference<T>? = null

    fun set(data: T?) {
        reference?.clear()
        reference = if (data != null) WeakReference(data) else null
    }

    fun get(): T? = reference?.get()

    fun <R> use(block: (T) -> R): R? {
        // The referent is read once into a local, so it stays reachable while block runs. If it
        // was collected, use returns null.
        val o = reference?.get()
        if (o != null) {
            return block(o)
        }
        return null
    }
}
