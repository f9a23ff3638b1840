/*
 * Error kinds whose tag Analitica.wtf sends as the Flurry error id.
 */
package com.prinevo.sociali.analitica

enum class ErrorId(val tag: String) {
    REQUEST("request"),
    SWITCH_FAIL("switch fail");
}
