/*
 * Sets tester and developer flags once from an identifier and two sets, and runs inline blocks
 * only when a flag is on. Both flags stay false until init runs.
 */
package com.dorteza.android.utils

import android.util.Log

object PrivilegeChecker {

  private const val TAG = "PrivilegeChecker"
  var debug = false

  @JvmStatic
  var isTester = false
    private set
  @JvmStatic
  var isDeveloper = false
    private set
  @JvmStatic
  var isInitiated = false
    private set

  inline fun forTester(block: () -> Unit) {
    if (isTester) block()
  }

  inline fun forDeveloper(block: () -> Unit) {
    if (isDeveloper) block()
  }

  fun init(
    identifier: String,
    testers: Set<String>,
    developers: Set<String>
  ) {
    // Later calls are ignored, so the first identifier fixes the flags for the process.
    if (!isInitiated) {
      isInitiated = true
      isDeveloper = developers.contains(identifier)
      // Developers always count as testers too.
      isTester = isDeveloper || testers.contains(identifier)
      if (debug) {
        Log.i(TAG, "initiated")
        Log.i(TAG, "is developer: $isDeveloper")
        Log.i(TAG, "is tester: $isTester")
        Log.i(TAG, "identifier: $identifier")
      }
    }
  }

}
