package com.prinevo.sociali.services.gainCrystals

import com.prinevo.sociali.application.App

object GainCrystalsServiceHelper {

    /**
     * Stays null until the service is bound and assigned; while null, forService binds instead of
     * running action0.
     */
    var service: GainCrystalsService? = null;

    /**
     * If the service exists, passes it to action0; otherwise calls action1
     * and binds the service.
     */
    @JvmOverloads
    fun forService(action0: Action0, action1: Action1? = null) {
        // action1 runs before the bind request, so it cannot see the service yet.
        service?. let { action0.onExists(it) } ?: run {
            action1?.onNotExists()
            App.get().bindGainCrystalsService()
        }
    }

    interface Action0 {
        fun onExists(service: GainCrystalsService)
    }

    interface Action1 {
        fun onNotExists()
    }

}
