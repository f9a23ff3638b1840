/*
 * String constants naming the core, ads and web-view authentication property groups.
 */
package com.prinevo.sociali.backendWrapper

object ClientAppPropertiesGroupTitles {
    const val CORE: String = "core"
    const val ADS: String = "ads"
    const val AUTHENTICATION_WEB_VIEW: String = "web_view_authentication"
}
