/*
 * Immutable generic holder for one value, with data-class equality and copy.
 */
package com.dorteza

data class Bean1<T1>(
    val obj1:T1
) {
}
