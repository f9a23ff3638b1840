package com.prinevo.sociali

/**
 * Fixed settings of this app build.
 */
object Properties {
    /**
     * Version segment of the backend link: BackendURL gives "<link>v1".
     */
    const val BACKEND_VERSION: Int = 1
}
