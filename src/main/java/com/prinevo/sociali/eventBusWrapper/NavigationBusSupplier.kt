/*
 * Builds a separate EventBus for Bus.NAVIGATION, logging events with no subscriber and exceptions
 * thrown by subscribers.
 */
package com.prinevo.sociali.eventBusWrapper

import org.greenrobot.eventbus.EventBus

object NavigationBusSupplier : () -> EventBus {

    override fun invoke(): EventBus = createBus()

    private fun createBus(): EventBus {
        return EventBus
            .builder()
            .logNoSubscriberMessages(true)
            .logSubscriberExceptions(true)
            .build()
    }

}
