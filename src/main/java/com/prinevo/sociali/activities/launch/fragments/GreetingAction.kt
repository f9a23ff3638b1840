package com.prinevo.sociali.activities.launch.fragments

/**
 * Simple action which greets
 */
internal class GreetingAction : () -> Unit {

  override operator fun invoke() {
    greet()
  }

  /**
   * Prints simple message to the console
   */
  internal fun greet() {
    println("Hello!")
  }

  companion object {
    /**
     * Single shared instance, so every caller gets the same action object.
     */
    val instance = GreetingAction()
  }
}
