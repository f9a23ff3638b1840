/*
 * Reacts to a finished user access level load by calling disableFlag with
 * KEY_LOAD_USER_ACCESS_LEVEL_PROPERTIES.
 */
package com.prinevo.sociali

import com.prinevo.neutrinosdk.server.workers.common.accessLevelProperties.user.GetUserAccessLevelResult
import rx.functions.Action1

internal object AccessLevelResultAction : Action1<GetUserAccessLevelResult> {
    override fun call(getUserAccessLevelResult: GetUserAccessLevelResult) {
        onAccessLevelLoaded(getUserAccessLevelResult)
    }

    /**
     * Every result value, success or failure, reaches this same disableFlag call; failure
     * reporting for this result type is in AccessLevelResultErrorAction.
     */
    fun onAccessLevelLoaded(getUserAccessLevelResult: GetUserAccessLevelResult) {
        RxClient.global.disableFlag(RxClient.global.KEY_LOAD_USER_ACCESS_LEVEL_PROPERTIES)
    }
}
