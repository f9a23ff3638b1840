/*
 * Returns successive Ints starting at Int.MIN_VALUE, under a lock so concurrent callers get
 * distinct values.
 */
package utils.views.recyclerView

object UnicIntGenerator {
    private val lock = Any()
    private var counter = Int.MIN_VALUE

    fun generate(): Int = synchronized(lock) { counter++ }
}
