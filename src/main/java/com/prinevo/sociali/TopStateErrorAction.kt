/*
 * Reacts to an error in the top state load by calling disableFlag with KEY_LOAD_TOP_STATE,
 * whatever the throwable is.
 */
package com.prinevo.sociali

import rx.functions.Action1

internal object TopStateErrorAction : Action1<Throwable> {
    override fun call(e: Throwable) {
        disableTopStateFlag(e)
    }

    fun disableTopStateFlag(e: Throwable) {
        RxClient.global.disableFlag(RxClient.global.KEY_LOAD_TOP_STATE)
    }
}
