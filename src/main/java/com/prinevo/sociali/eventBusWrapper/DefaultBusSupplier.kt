/*
 * Supplies the process-wide default EventBus, shared with every other EventBus.getDefault()
 * caller.
 */
package com.prinevo.sociali.eventBusWrapper

import org.greenrobot.eventbus.EventBus

object DefaultBusSupplier : () -> EventBus {

    override fun invoke(): EventBus = createBus()

    private fun createBus(): EventBus {
        return EventBus
            .getDefault()
    }

}
