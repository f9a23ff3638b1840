/*
 * Mutable box for one nullable value, null until set.
 */
package utils

class Value<T> {

    var value: T? = null
}
