/*
 * Swaps two list elements in place; a bad index throws IndexOutOfBoundsException.
 */
package utils.extentions

//region MutableList
fun <T> MutableList<T>.swap(index1: Int, index2: Int) {
    val tmp = this[index1]
    this[index1] = this[index2]
    this[index2] = tmp
}
//endregion
