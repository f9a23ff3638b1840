/*
 * Holds one value of any type, null included, and compares beans by that value.
 */
package utils.beans

data class Bean1<T1>(val obj1: T1)
