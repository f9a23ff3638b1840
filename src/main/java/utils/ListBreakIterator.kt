/*
 * Cursor over a fixed list that moves one step at a time and throws when stepping past either end
 * or reading an empty list, where position starts at -1.
 */
package utils

class ListBreakIterator<T>(val prices: List<T>) {

    var position: Int = if (prices.isNotEmpty()) 0 else -1

    fun getCount() = prices.size

    fun isEmpty(): Boolean {
        return prices.isEmpty()
    }

    fun hasPrevious(): Boolean {
        return position > 0
    }

    fun hasNext(): Boolean {
        // For an empty list size minus one is -1, equal to position, so hasNext is false.
        return position != prices.size - 1
    }

    fun next() {
        if (hasNext()) {
            position++
        } else throw IllegalStateException("has not next item!")
    }

    fun previous() {
        if (hasPrevious()) {
            position--
        } else throw IllegalStateException("has not previous item!")
    }

    fun get(): T {
        if (position == -1) {
            throw IllegalStateException("is empty!")
        }

        return prices[position]
    }
}
