/*
 * Reacts to a finished top user state check by calling disableFlag with KEY_LOAD_TOP_STATE.
 */
package com.prinevo.sociali

import com.prinevo.neutrinosdk.server.workers.top.checkState.CheckTopUserStateResult
import rx.functions.Action1

internal object TopStateResultAction : Action1<CheckTopUserStateResult> {
    override fun call(checkTopUserStateResult: CheckTopUserStateResult) {
        onTopStateChecked(checkTopUserStateResult)
    }

    fun onTopStateChecked(checkTopUserStateResult: CheckTopUserStateResult) {
        // Runs for every result value, failures included; reporting is done separately by
        // TopStateResultErrorAction.
        RxClient.global.disableFlag(RxClient.global.KEY_LOAD_TOP_STATE)
    }
}
