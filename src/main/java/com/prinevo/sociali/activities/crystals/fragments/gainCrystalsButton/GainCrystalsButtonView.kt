/*
 * Commands the gain-crystals button view receives; under AddToEndSingleStrategy, Moxy keeps only
 * the latest call of each command and replays it when a view attaches again.
 */
package com.prinevo.sociali.activities.crystals.fragments.gainCrystalsButton

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface GainCrystalsButtonView : MvpView {

    /**
     * STARTED and STOPPED follow the service; the two error states come from a failed restart.
     */
    enum class GainingState {
        STARTED,
        STOPPED,
        ERROR_RESTARTED,
        RESTART_ERROR
    }

    /**
     * SkipStrategy sends this only to a view that is attached at that moment and never replays it,
     * so the error shows once.
     */
    @StateStrategyType(SkipStrategy::class)
    fun onServiceStateError()

    fun setGainingState(state: GainingState)
    fun setGainedCrystals(value: Int)
    fun setGainingSpeed(speed: String)
    fun setGainingSpeedCoefficient(coefficient: Float)
}
