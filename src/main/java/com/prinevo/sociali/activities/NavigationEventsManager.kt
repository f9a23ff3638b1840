/*
 * Posts a Screen value on the navigation event bus so that bus's subscribers can react to a
 * requested screen change.
 */
package com.prinevo.sociali.activities

import com.prinevo.sociali.eventBusWrapper.EventBusWrapper

object NavigationEventsManager {

    fun send(screen: Screen) {
        EventBusWrapper.post(screen, EventBusWrapper.Bus.NAVIGATION)
    }
}
