/*
 * Holds asset-relative paths of the bundled Roboto font files as compile-time constants for
 * loading typefaces.
 */
package com.prinevo.sociali.base

@Suppress("unused")
object TypefacePaths {
    const val ROBOTO_CONDENSED_LIGHT = "RobotoTTF/RobotoCondensed-Light.ttf"
    const val ROBOTO_CONDENSED_MEDIUM = "RobotoTTF/RobotoCondensed-Bold.ttf"
    const val ROBOTO_CONDENSED_REGULAR = "RobotoTTF/RobotoCondensed-Regular.ttf"
    const val ROBOTO_REGULAR = "RobotoTTF/Roboto-Regular.ttf"
    const val ROBOTO_MEDIUM = "RobotoTTF/Roboto-Medium.ttf"
    const val ROBOTO_LIGHT = "RobotoTTF/Roboto-Light.ttf"
}
