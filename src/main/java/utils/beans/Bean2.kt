/*
 * Pairs two values; equals, hashCode and copy take both fields into account.
 */
package utils.beans

data class Bean2<T1, T2>(val obj1: T1, val obj2: T2)
