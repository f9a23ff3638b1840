/*
 * Groups three values, which destructure in order as obj1, obj2, obj3.
 */
package utils.beans

data class Bean3<T1, T2, T3>(val obj1: T1, val obj2: T2, val obj3: T3)
