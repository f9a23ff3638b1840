/*
 * On first attach the presenter subscribes to the gain-crystals bus and the global data bus, then
 * pulls the service state, gained count and earning speed into the view. Bus events keep these
 * current until onDestroy unregisters both buses. Toggling goes through GainCrystalsServiceHelper.
 * The button's running state changes only when a GainCrystalsCallbackEvent arrives, not when
 * reverse is called. Every update goes through viewState, so Moxy can replay it to a view that
 * attaches later.
 */
package com.prinevo.sociali.activities.crystals.fragments.gainCrystalsButton

import com.arellomobile.mvp.InjectViewState
import com.prinevo.sociali.DataObserver
import com.prinevo.sociali.eventBusWrapper.EventBusWrapper
import com.prinevo.sociali.mvp.RxMvpPresenter
import com.prinevo.sociali.services.gainCrystals.GainCrystalsCallbackEvent
import com.prinevo.sociali.services.gainCrystals.GainCrystalsService
import com.prinevo.sociali.services.gainCrystals.GainCrystalsServiceHelper
import com.prinevo.sociali.services.gainCrystals.GainedCrystalsCounter
import com.prinevo.sociali.storage.MemoryCache
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Starts and stops automatic gaining through the crystals service, and shows its state, the
 * gained count and the earning speed of the user's access level.
 */
@InjectViewState
class GainCrystalsButtonPresenter : RxMvpPresenter<GainCrystalsButtonView>() {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Registration happens once per presenter, not on each view attach, and the two unregister
        // calls in onDestroy undo it.
        EventBusWrapper.register(this, EventBusWrapper.Bus.GAIN_CRYSTALS)
        EventBusWrapper.register(this, EventBusWrapper.Bus.GLOBAL_DATA_STORAGE)
        // With no bound service, service is null, the comparison with true fails, and the view
        // starts as STOPPED.
        viewState.setGainingState(if (GainCrystalsServiceHelper.service?.isStarted() == true)
            GainCrystalsButtonView.GainingState.STARTED else GainCrystalsButtonView.GainingState.STOPPED)
        // The count is read once here; after this, new values come only from
        // GainedCrystalsCounter.ChangingEvent.
        viewState.setGainedCrystals(GainedCrystalsCounter.value)
        updateSpeed()
    }

    /**
     * Stops gaining when it runs, starts it otherwise. Without a bound service the service is
     * bound and the view is told that nothing changed.
     */
    fun reverse() {
        GainCrystalsServiceHelper.forService(object : GainCrystalsServiceHelper.Action0 {
            override fun onExists(service: GainCrystalsService) {
                // The service's own state decides the toggle; the view is not updated here.
                if (service.isStarted()) service.stop() else service.start()
            }
        }, object : GainCrystalsServiceHelper.Action1 {
            override fun onNotExists() {
                viewState.onServiceStateError()
            }
        })
    }

    private fun updateSpeed() {
        // If any link in this chain is null, both setters are skipped and the view keeps the speed
        // it last showed; a null display text becomes an empty string.
        MemoryCache.userAccessLevelProperties?.accessLevelProperties?.earningsSpeed?.let {
            viewState.setGainingSpeed(it.speedToDisplay ?: "")
            viewState.setGainingSpeedCoefficient(it.speedCoefficient.toFloat())
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GainCrystalsCallbackEvent) {
        // Both the first start and a restart show STARTED; event types not listed fall to the
        // empty branch and leave the button as it is.
        when (event.type) {
            GainCrystalsCallbackEvent.Type.GAINING_STARTED,
            GainCrystalsCallbackEvent.Type.GAINING_RESTARTED ->
                viewState.setGainingState(GainCrystalsButtonView.GainingState.STARTED)
            GainCrystalsCallbackEvent.Type.GAINING_STOPPED ->
                viewState.setGainingState(GainCrystalsButtonView.GainingState.STOPPED)
            GainCrystalsCallbackEvent.Type.ERROR_RESTARTED ->
                viewState.setGainingState(GainCrystalsButtonView.GainingState.ERROR_RESTARTED)
            GainCrystalsCallbackEvent.Type.RESTART_ERROR ->
                viewState.setGainingState(GainCrystalsButtonView.GainingState.RESTART_ERROR)
            else -> {
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GainedCrystalsCounter.ChangingEvent) {
        viewState.setGainedCrystals(event.newValue)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DataObserver.UserAccessLevelPropertiesChangingEvent) {
        // The speed is read again from MemoryCache, not from the event.
        updateSpeed()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusWrapper.unregister(this, EventBusWrapper.Bus.GAIN_CRYSTALS)
        EventBusWrapper.unregister(this, EventBusWrapper.Bus.GLOBAL_DATA_STORAGE)
    }
}
