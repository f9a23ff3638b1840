/*
 * Logs a client app properties load result and forwards its container to DataObserver only when
 * the result equals OK, so failed loads publish nothing.
 */
package com.prinevo.sociali

import com.torbelia.filelogger.Logger
import com.prinevo.neutrinosdk.server.workers.common.getClientAppProperties.GetClientAppPropertiesResult

internal class ClientAppPropertiesHandler private constructor() {
    companion object {
        val instance: ClientAppPropertiesHandler = ClientAppPropertiesHandler()
    }

    fun clientAppPropertiesResult(it: GetClientAppPropertiesResult) {
        Logger.i("DataUpdater", "load client app properties result: $it")

        if (it == GetClientAppPropertiesResult.OK) {
            DataObserver.update(it.container)
        }
    }
}
