package com.prinevo.sociali

import com.prinevo.neutrinosdk.server.workers.common.accessLevelProperties.user.GetUserAccessLevelResult
import com.prinevo.sociali.backendWrapper.Client

/**
 * Function-value wrapper; the access level request runs on the invoking thread.
 */
internal object UserAccessLevelGetter : () -> GetUserAccessLevelResult {
    override fun invoke(): GetUserAccessLevelResult = Client.getUserAccessLevelProperties()
}
