/*
 * Builds a new, separate EventBus that logs events with no subscriber and subscriber exceptions,
 * for Bus.GAIN_CRYSTALS.
 */
package com.prinevo.sociali.eventBusWrapper

import org.greenrobot.eventbus.EventBus

object GainCrystalsBusSupplier : () -> EventBus {

    override fun invoke(): EventBus = createBus()

    private fun createBus(): EventBus {
        return EventBus
            .builder()
            .logNoSubscriberMessages(true)
            .logSubscriberExceptions(true)
            .build()
    }

}
