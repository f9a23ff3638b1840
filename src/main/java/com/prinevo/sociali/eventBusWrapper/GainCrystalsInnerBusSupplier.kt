/*
 * Builds a separate EventBus for Bus.GAIN_CRYSTALS_INNER that logs unsubscribed events and
 * subscriber exceptions, apart from every other bus.
 */
package com.prinevo.sociali.eventBusWrapper

import org.greenrobot.eventbus.EventBus

object GainCrystalsInnerBusSupplier : () -> EventBus {

    override fun invoke(): EventBus = createBus()

    private fun createBus(): EventBus {
        return EventBus
            .builder()
            .logNoSubscriberMessages(true)
            .logSubscriberExceptions(true)
            .build()
    }

}
