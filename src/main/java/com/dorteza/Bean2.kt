/*
 * Immutable generic pair of two independently typed values, compared field by field.
 */
package com.dorteza

data class Bean2<T1, T2>(
    val obj1:T1,
    val obj2:T2
) {
}
