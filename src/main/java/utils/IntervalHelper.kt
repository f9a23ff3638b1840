/*
 * Tracks wall-clock time against a fixed interval; isTime reports whether it has passed since
 * construction or the last reset.
 */
package utils

class IntervalHelper(val intervalMillis: Long) {

    private var lastTimestamp: Long = currentTime()

    private fun currentTime(): Long {
        return System.currentTimeMillis()
    }

    fun skip() {
        // Backdating by two intervals makes the next isTime true at once.
        lastTimestamp = currentTime() - (2 * intervalMillis)
    }

    fun isTime(): Boolean {
        return currentTime() - lastTimestamp >= intervalMillis
    }

    fun reset() {
        lastTimestamp = currentTime()
    }
}
