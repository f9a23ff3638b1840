/*
 * Reacts to an error in the user access level load by calling disableFlag with
 * KEY_LOAD_USER_ACCESS_LEVEL_PROPERTIES, whatever the throwable is.
 */
package com.prinevo.sociali

import rx.functions.Action1

internal object AccessLevelErrorAction : Action1<Throwable> {
    override fun call(throwable: Throwable) {
        onAccessLevelFailed(throwable)
    }

    fun onAccessLevelFailed(throwable: Throwable) {
        RxClient.global.disableFlag(RxClient.global.KEY_LOAD_USER_ACCESS_LEVEL_PROPERTIES)
    }
}
