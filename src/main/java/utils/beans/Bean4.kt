/*
 * Bundles four read-only values; copy replaces the chosen ones and keeps the rest.
 */
package utils.beans

data class Bean4<T1, T2, T3, T4>(val obj1: T1, val obj2: T2, val obj3: T3, val obj4: T4)
