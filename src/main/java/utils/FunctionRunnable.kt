/*
 * Adapts a Kotlin lambda to Runnable by calling it on each run.
 */
package utils

internal class FunctionRunnable(private val action: () -> Unit) : Runnable {

    override fun run() {
        action()
    }

}
