/*
 * Builds a new, separate EventBus for Bus.GLOBAL_DATA_STORAGE that logs events with no subscriber
 * and subscriber exceptions.
 */
package com.prinevo.sociali.eventBusWrapper

import org.greenrobot.eventbus.EventBus

object GlobalDataStorageBusSupplier : () -> EventBus {

    override fun invoke(): EventBus = createBus()

    private fun createBus(): EventBus {
        return EventBus
            .builder()
            .logNoSubscriberMessages(true)
            .logSubscriberExceptions(true)
            .build()
    }

}
