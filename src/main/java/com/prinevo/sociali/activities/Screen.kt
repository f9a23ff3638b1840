/*
 * Lists the screens that can be requested through NavigationEventsManager.send.
 */
package com.prinevo.sociali.activities

enum class Screen {
    ORDERS, POSTS
}
