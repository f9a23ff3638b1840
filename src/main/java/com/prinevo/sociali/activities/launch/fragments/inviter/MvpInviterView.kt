/*
 * Declares the inviter screen's view commands for Moxy: for step and result calls, only the latest
 * value is kept and replayed to a re-attached view, while errors use SkipStrategy and reach only a
 * view that is attached.
 */
package com.prinevo.sociali.activities.launch.fragments.inviter

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

interface MvpInviterView : MvpView {

	@StateStrategyType(AddToEndSingleStrategy::class) fun setStep(step: Step)

	@StateStrategyType(SkipStrategy::class) fun setError(error: Error)

	@StateStrategyType(AddToEndSingleStrategy::class)
	fun onInviterSpecified(result: Result)

	enum class Screen {
		CONTENT, PROGRESS
	}

	enum class Step {
		START, STOP
	}

	enum class Error {
		CAN_NOT_SPECIFY,
		NO_SUCH_USER,
		SMT_WENT_WRONG,
		ALREADY_HAS_INVITER,
		YOU_ARE_AND_OLD_USER
	}

	data class Result(val crystals: Int, val energy: Int)
}
