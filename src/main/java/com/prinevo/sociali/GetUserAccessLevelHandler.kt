/*
 * Logs a user access level result and forwards its access level properties to DataObserver only
 * when the result equals OK; any other result is just logged.
 */
package com.prinevo.sociali

import com.torbelia.filelogger.Logger
import com.prinevo.neutrinosdk.server.workers.common.accessLevelProperties.user.GetUserAccessLevelResult

internal object GetUserAccessLevelHandler :
        (GetUserAccessLevelResult) -> Unit {

    override operator fun invoke(result: GetUserAccessLevelResult) {
        Logger.i("DataUpdater", "get user access level properties result: $result")
        if (result == GetUserAccessLevelResult.OK) {
            DataObserver.update(result.userAccessLevelProperties)
        }
    }
}
