/*
 * Immutable generic holder of five independently typed values, with data-class equality and copy.
 */
package com.dorteza

data class Bean5<T1, T2, T3, T4, T5>(
    val obj1:T1,
    val obj2:T2,
    val obj3:T3,
    val obj4:T4,
    val obj5:T5
) {
}
