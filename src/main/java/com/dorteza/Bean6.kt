/*
 * Immutable covariant holder for six values, with data-class equality and destructuring.
 */
package com.dorteza

data class Bean6<out T1, out T2, out T3, out T4, out T5, out T6>(
    val obj1: T1,
    val obj2: T2,
    val obj3: T3,
    val obj4: T4,
    val obj5: T5,
    val obj6: T6
)
