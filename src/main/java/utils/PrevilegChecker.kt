/*
 * Holds process-wide tester and developer flags, decided once from an identifier and two sets, and
 * runs blocks only when the matching flag is set.
 */
package utils

import android.util.Log

object PrevilegChecker {
    private const val TAG = "PrevilegChecker"

    var debug = false

    private var tester = false
    private var developer = false
    private var initiated = false

    @JvmStatic
    fun isTester() = tester

    @JvmStatic
    fun isDeveloper() = developer

    @JvmStatic
    fun isInitiated() = initiated

    fun forTester(block: () -> Unit) {
        if (tester) {
            block()
        }
    }

    fun forDeveloper(block: () -> Unit) {
        if (developer) {
            block()
        }
    }

    fun init(identifier: String, testers: Set<String>?, developers: Set<String>?) {
        // Later init calls are ignored, so the first identifier and sets stay in force.
        if (initiated) return
        initiated = true

        developer = developers?.contains(identifier) == true

        // Developers count as testers too; a null set matches nobody.
        tester = developer || testers?.contains(identifier) == true

        if (debug) {
            Log.i(TAG, "initiated")
            Log.i(TAG, "is developer: $developer")
            Log.i(TAG, "is tester: $tester")
            Log.i(TAG, "identifier: $identifier")
        }
    }
}
