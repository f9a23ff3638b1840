/*
 * Immutable generic triple of independently typed values, with data-class equality and copy.
 */
package com.dorteza

data class Bean3<T1, T2, T3>(
    val obj1:T1,
    val obj2:T2,
    val obj3:T3
) {
}
