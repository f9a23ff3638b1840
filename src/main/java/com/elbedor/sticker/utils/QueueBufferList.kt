/*
 * An ArrayList capped at maxCapacity that evicts its oldest entries (index 0) to make room, so the
 * tail always holds the newest. Adds, bulk adds and shrinking the capacity all trim from the
 * front.
 */
package com.elbedor.sticker.utils

/**
 * Fixed size queue list
 */
class QueueBufferList<T>(
    maxCapacity:Int
):ArrayList<T>() {

    var maxCapacity:Int = maxCapacity
        set(value) {
            if (value <= 0)
                throw IllegalArgumentException("max capacity ($value) must be more then \"0\"!")
            // For example, size 5 with a new value of 3 gives freeSpace -2, so the two oldest
            // elements are dropped.
            val freeSpace = value - size
            if (freeSpace < 0)
                repeat(-freeSpace) {
                    removeAt(0)
                }
            field = value
        }

    override fun add(index: Int, element: T) {
        val maxPosition = maxCapacity
        if (index >= maxPosition)
            throw IllegalArgumentException("index($index) > max position!")
        var pushed = false
        // When full, index 0 overwrites the head, while any other index first evicts the head and
        // then inserts into the shifted list.
        if (size == maxPosition) {
            if (index == 0) {
                pushed = true
                set(index, element)
            }else{
                removeAt(0)
            }
        }
        if (!pushed)
            super.add(index, element)
    }

    override fun add(element: T): Boolean {
        if (size == maxCapacity)
            removeAt(0)
        return super.add(element)
    }
    override fun addAll(elements: Collection<T>): Boolean {
        // Only the newest maxCapacity incoming items are kept; for example, capacity 3 and size 2
        // with 2 incoming gives freeSize -1, evicting one.
        val toAdd = if (elements.size > maxCapacity) elements.drop(elements.size - maxCapacity) else elements
        val freeSize = maxCapacity - (toAdd.size + size)
        if (freeSize < 0)
            repeat(-freeSize) {
                removeAt(0)
            }
        return super.addAll(toAdd)
    }

    override fun addAll(index: Int, elements: Collection<T>): Boolean {
        throw UnsupportedOperationException()
    }


    override fun set(index: Int, element: T): T {
        if (index >= maxCapacity)
            throw IllegalArgumentException("index($index) >= max capacity!")
        return super.set(index, element)
    }

    /**
     * Returns a snapshot that is unaffected by later changes.
     */
    fun dublicate():List<T>{
        return subList(0, size).toList()
    }

}
